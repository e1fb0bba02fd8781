/*
 * A button style from Unreal, whose type arrives as an ordinal through the contextual serializer
 * of UnrealUIJsonParser. toButtonSettings converts the colour strings with parseColor and
 * truncates the corner radius to an integer.
 */
package com.usercentrics.sdk.unreal.model

import com.usercentrics.sdk.ButtonSettings
import com.usercentrics.sdk.unity.model.optionalValueOrNull
import com.usercentrics.sdk.unity.model.parseColor
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class UnrealButtonSettings(
    @Contextual val type: UnrealButtonType? = null,
    val textSize: Float? = null,
    val textColor: String? = null,
    val backgroundColor: String? = null,
    val cornerRadius: Float? = null,
    val isAllCaps: Boolean? = null
) {
    /**
     * Without a type there is no button; non-positive sizes count as not set.
     */
    fun toButtonSettings(): ButtonSettings? {
        // Returning null here is how UnrealFirstLayerStyleSettings drops typeless buttons from a
        // row.
        if (type == null) return null
        return ButtonSettings(
            type = type.toButtonType(),
            textSize = textSize.optionalValueOrNull(),
            textColor = parseColor(textColor),
            backgroundColor = parseColor(backgroundColor),
            cornerRadius = cornerRadius.optionalValueOrNull()?.toInt(),
            isAllCapsText = isAllCaps
        )
    }
}
