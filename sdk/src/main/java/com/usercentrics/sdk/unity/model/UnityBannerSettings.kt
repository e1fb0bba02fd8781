/*
 * Deserializable banner settings whose toBannerSettings converts each nested style object with its
 * own converter and passes an absent one through as null.
 */
package com.usercentrics.sdk.unity.model

import com.usercentrics.sdk.BannerSettings
import kotlinx.serialization.Serializable

@Serializable
data class UnityBannerSettings(
    val generalStyleSettings: UnityGeneralStyleSettings? = null,
    val firstLayerStyleSettings: UnityFirstLayerStyleSettings? = null,
    val secondLayerStyleSettings: UnitySecondLayerStyleSettings? = null,
    val variantName: String? = null
) {
    /**
     * The arguments are positional, so their order must match the BannerSettings constructor's
     * parameters.
     */
    fun toBannerSettings() = BannerSettings(
        generalStyleSettings?.toGeneralStyleSettings(),
        firstLayerStyleSettings?.toFirstLayerSettings(),
        secondLayerStyleSettings?.toSecondLayerSettings(),
        variantName
    )
}
