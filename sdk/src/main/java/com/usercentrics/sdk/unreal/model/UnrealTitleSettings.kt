/*
 * Decodes title styling from serialized data and converts it into the SDK's TitleSettings; fields
 * left out of the input fall back to their defaults when decoded.
 */
package com.usercentrics.sdk.unreal.model

import com.usercentrics.sdk.TitleSettings
import com.usercentrics.sdk.unity.model.optionalValueOrNull
import com.usercentrics.sdk.unity.model.parseColor
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class UnrealTitleSettings(
    @Contextual val alignment: UnrealSectionAlignment = UnrealSectionAlignment.UNDEFINED,
    val textSize: Float? = null,
    val textColor: String? = null
) {

    /**
     * Each field goes through a helper from the Unity model package, and alignment maps to
     * sectionAlignment.
     */
    fun toTitleSettings(): TitleSettings = TitleSettings(
        textSize = textSize.optionalValueOrNull(),
        sectionAlignment = alignment.toSectionAlignment(),
        textColor = parseColor(textColor),
    )
}
