/*
 * Holds optional button styling decoded by kotlinx.serialization and turns it into a
 * ButtonSettings only when a button type is given.
 */
package com.usercentrics.sdk.unity.model

import com.usercentrics.sdk.ButtonSettings
import com.usercentrics.sdk.ButtonType
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class UnityButtonSettings(
    @Contextual val type: UnityButtonType? = null,
    val textSize: Float? = null,
    val textColor: String? = null,
    val backgroundColor: String? = null,
    val cornerRadius: Float? = null,
    val isAllCaps: Boolean? = null
) {
    fun toButtonSettings(): ButtonSettings? {
        // Without a type, no settings are built, whatever the styling fields hold.
        if (type == null) return null

        // The corner radius is truncated toward zero by toInt, so 4.7 becomes 4; isAllCaps passes
        // through unchanged, null included.
        return ButtonSettings(
            type = type.toButtonType(),
            textSize = textSize.optionalValueOrNull(),
            textColor = textColor.parseColor(),
            backgroundColor = backgroundColor.parseColor(),
            cornerRadius = cornerRadius.optionalValueOrNull()?.toInt(),
            isAllCapsText = isAllCaps
        )
    }
}
