package com.usercentrics.sdk.models.settings

/**
 * Colours are hex strings as the settings give them; they are parsed where the button is styled.
 */
data class PredefinedUICustomizationColorButton(
    val text: String?,
    val background: String?,
    val cornerRadius: Int
)
