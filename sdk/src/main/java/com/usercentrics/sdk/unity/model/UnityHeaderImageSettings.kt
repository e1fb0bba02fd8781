/*
 * Converts header image settings received as serialized Unity data into the SDK's
 * HeaderImageSettings, returning null when the type or URL gives nothing usable.
 */
package com.usercentrics.sdk.unity.model

import com.usercentrics.sdk.HeaderImageSettings
import com.usercentrics.sdk.UsercentricsImage
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so missing fields decode to UNDEFINED or null; an empty payload
 * therefore converts to null.
 */
@Serializable
data class UnityHeaderImageSettings(
    @Contextual val imageType: UnityHeaderImageType = UnityHeaderImageType.UNDEFINED,
    val imageUrl: String? = null,
    @Contextual val alignment: UnitySectionAlignment = UnitySectionAlignment.UNDEFINED,
    val height: Float? = null
) {
    fun toHeaderImageSettings(): HeaderImageSettings? {
        // A null or blank URL yields null for every type but HIDDEN, which needs none.
        if (imageUrl.isNullOrBlank()) {
            return if (imageType == UnityHeaderImageType.HIDDEN) HeaderImageSettings.Hidden else null
        }

        // Past the blank check imageUrl is smart-cast to non-null, so each URL-taking branch can
        // wrap it directly.
        return when (imageType) {
            UnityHeaderImageType.UNDEFINED -> null
            // Extended logo takes only the URL; alignment and height are ignored.
            UnityHeaderImageType.EXTENDED -> HeaderImageSettings.ExtendedLogoSettings(
                UsercentricsImage.ImageUrl(imageUrl),
            )
            // CUSTOM alone carries alignment and height, passed through their own conversions.
            UnityHeaderImageType.CUSTOM -> HeaderImageSettings.LogoSettings(
                UsercentricsImage.ImageUrl(imageUrl),
                alignment.toSectionAlignment(),
                height.optionalValueOrNull()
            )
            // Reached with a non-blank URL, which is then discarded.
            UnityHeaderImageType.HIDDEN -> HeaderImageSettings.Hidden
        }
    }
}
