/*
 * Builds UI settings from banner settings, copying font and logo when present; a null receiver
 * yields defaults with only the close-button flag set.
 */
@file:JvmName("UsercentricsUISettingsKt")

package com.usercentrics.sdk

/**
 * Converts the [BannerSettings] to [UsercentricsUISettings]
 */
fun BannerSettings?.toUISettings(showCloseButton: Boolean): UsercentricsUISettings {
    return if (this == null) {
        UsercentricsUISettings(showCloseButton = showCloseButton)
    } else {
        UsercentricsUISettings(
            customFont = this.font,
            customLogo = this.logo,
            showCloseButton = showCloseButton
        )
    }
}
