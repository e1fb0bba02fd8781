/*
 * Builds the TCF view settings from the holder's customization and labels, plus the output of the
 * first-layer and second-layer mappers. Both mappers get the same holder, so any lazy data either
 * one reads is loaded only once.
 */
package com.usercentrics.sdk.services.settings.tcf

import com.usercentrics.sdk.models.settings.PredefinedUILabels
import com.usercentrics.sdk.models.settings.PredefinedUIViewSettings

internal class TCFViewMapper(private val mapperHolder: TCFMapperHolder) {
    private val firstLayerMapper = TCFFirstLayerMapper(mapperHolder)
    private val secondLayerMapper = TCFSecondLayerMapper(mapperHolder)

    fun map(): PredefinedUIViewSettings {
        return PredefinedUIViewSettings(
            customization = mapperHolder.settings.customization,
            labels = PredefinedUILabels(
                general = mapperHolder.settings.labels.nonTCFLabels.general,
                service = mapperHolder.settings.labels.nonTCFLabels.service,
                cookieInformation = mapperHolder.settings.labels.cookieInformation
            ),
            firstLayer = firstLayerMapper.map(),
            secondLayer = secondLayerMapper.map(),
        )
    }
}
