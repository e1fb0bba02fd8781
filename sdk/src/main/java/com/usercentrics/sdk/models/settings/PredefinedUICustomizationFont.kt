package com.usercentrics.sdk.models.settings

/**
 * The font family name and base size (sp) from the settings; null means the settings set none.
 */
class PredefinedUICustomizationFont(
    val family: String?,
    val size: Int?
)
