package com.usercentrics.sdk

/**
 * A settings class to customize [Usercentrics] predefined UI and the behaviour of [UsercentricsActivity].
 *
 * @param customFont: Pass a custom font to be used in [UsercentricsActivity] and [UsercentricsPredefinedUI].
 *
 * @param customLogo: Pass a custom logo to be used in [UsercentricsActivity] and [UsercentricsPredefinedUI].
 *
 * @param showCloseButton: true to display a close button on the top-right corner of the UI;
 *                         false to hide it.
 */
class UsercentricsUISettings(
    val customFont: UsercentricsFont? = null,
    val customLogo: UsercentricsImage? = null,
    val showCloseButton: Boolean = false
)
