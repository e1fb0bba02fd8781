/*
 * Deserializes title styling sent from Unity and converts it to the SDK's TitleSettings; omitted
 * fields default to UNDEFINED or null.
 */
package com.usercentrics.sdk.unity.model

import com.usercentrics.sdk.TitleSettings
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class UnityTitleSettings(
    @Contextual
    val alignment: UnitySectionAlignment = UnitySectionAlignment.UNDEFINED,
    val textSize: Float? = null,
    val textColor: String? = null
) {

    fun toTitleSettings() = TitleSettings(
        textSize = textSize.optionalValueOrNull(),
        sectionAlignment = alignment.toSectionAlignment(),
        textColor = parseColor(textColor)
    )
}
