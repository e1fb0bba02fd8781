/*
 * Converts a deserialized Unreal header image setting into the SDK's HeaderImageSettings, or null
 * when the type and URL give no usable combination; every field has a default, so absent keys
 * still decode.
 */
package com.usercentrics.sdk.unreal.model

import com.usercentrics.sdk.HeaderImageSettings
import com.usercentrics.sdk.UsercentricsImage
import com.usercentrics.sdk.unity.model.optionalValueOrNull
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class UnrealHeaderImageSettings(
    @Contextual val imageType: UnrealHeaderImageType = UnrealHeaderImageType.UNDEFINED,
    val imageUrl: String? = null,
    @Contextual val alignment: UnrealSectionAlignment = UnrealSectionAlignment.UNDEFINED,
    val height: Float? = null
) {
    fun toHeaderImageSettings(): HeaderImageSettings? {
        // A null or blank URL returns null for every type but HIDDEN, which needs none.
        if (imageUrl.isNullOrBlank()) {
            return if (imageType == UnrealHeaderImageType.HIDDEN) HeaderImageSettings.Hidden else null
        }

        // With a non-blank URL, only the type decides; UNDEFINED falls to the else branch and
        // yields null.
        return when {
            imageType == UnrealHeaderImageType.EXTENDED -> {
                // Alignment and height are ignored for the extended logo.
                HeaderImageSettings.ExtendedLogoSettings(UsercentricsImage.ImageUrl(imageUrl))
            }
            imageType == UnrealHeaderImageType.CUSTOM -> {
                HeaderImageSettings.LogoSettings(
                    image = UsercentricsImage.ImageUrl(imageUrl),
                    alignment = alignment.toSectionAlignment(),
                    height = height.optionalValueOrNull()
                )
            }
            // A URL given with HIDDEN is ignored.
            imageType == UnrealHeaderImageType.HIDDEN -> {
                HeaderImageSettings.Hidden
            }
            else -> null
        }
    }
}
