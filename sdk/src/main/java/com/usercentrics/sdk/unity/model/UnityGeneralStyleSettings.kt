/*
 * Holds style options decoded from serialized input and turns them into the SDK's
 * GeneralStyleSettings in one call to toGeneralStyleSettings. Each color string goes through
 * parseColor, and nested toggle and link settings convert through their own methods.
 */
package com.usercentrics.sdk.unity.model

import com.usercentrics.sdk.GeneralStyleSettings
import com.usercentrics.sdk.UsercentricsImage
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UnityGeneralStyleSettings(
    @SerialName("androidDisableSystemBackButton")
    val disableSystemBackButton: Boolean? = null,
    @SerialName("androidStatusBarColor")
    val statusBarColor: String? = null,
    @SerialName("androidWindowFullscreen")
    val windowFullscreen: Boolean? = null,
    val textColor: String? = null,
    val layerBackgroundColor: String? = null,
    val layerBackgroundSecondaryColor: String? = null,
    val linkColor: String? = null,
    val tabColor: String? = null,
    val bordersColor: String? = null,
    val toggleStyleSettings: UnityToggleStyleSettings? = null,
    val logoImageUrl: String? = null,
    @Contextual
    val links: UnityLegalLinksSettings = UnityLegalLinksSettings.UNDEFINED,
) {

    /**
     * Note that bordersColor becomes tabBorderColor. A null or blank logoImageUrl gives no logo
     * image. Links are converted even when left at UNDEFINED, and the boolean flags pass through
     * unchanged, nulls included.
     */
    fun toGeneralStyleSettings(): GeneralStyleSettings {
        return GeneralStyleSettings(
            textColor = parseColor(textColor),
            layerBackgroundColor = parseColor(layerBackgroundColor),
            layerBackgroundSecondaryColor = parseColor(layerBackgroundSecondaryColor),
            linkColor = parseColor(linkColor),
            tabColor = parseColor(tabColor),
            tabBorderColor = parseColor(bordersColor),
            toggleStyleSettings = toggleStyleSettings?.toToggleStyleSettings(),
            logoImage = logoImageUrl?.takeIf { it.isNotBlank() }?.let { UsercentricsImage.ImageUrl(it) },
            legalLinksSettings = links.toLegalLinksSettings(),
            androidDisableSystemBackButton = disableSystemBackButton,
            androidStatusBarColor = parseColor(statusBarColor),
            androidWindowFullscreen = windowFullscreen,
        )
    }
}
