/*
 * Holds message text styling in serializable form and converts it into the SDK's MessageSettings.
 * Every constructor parameter has a default.
 */
package com.usercentrics.sdk.unity.model

import com.usercentrics.sdk.MessageSettings
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class UnityMessageSettings(
    val textSize: Float? = null,
    @Contextual
    val alignment: UnitySectionAlignment = UnitySectionAlignment.UNDEFINED,
    val textColor: String? = null,
    val linkTextColor: String? = null,
    val underlineLink: Boolean? = null
) {
    /**
     * underlineLink is copied as it is. The other four fields each go through their own conversion
     * call.
     */
    fun toMessageSettings(): MessageSettings = MessageSettings(
        textSize = textSize.optionalValueOrNull(),
        alignment = alignment.toSectionAlignment(),
        textColor = textColor.parseColor(),
        linkTextColor = linkTextColor.parseColor(),
        underlineLink = underlineLink
    )
}
