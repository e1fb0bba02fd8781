/*
 * A footer button: its label, what it does and its colours.
 */
package com.usercentrics.sdk.models.settings

data class PredefinedUIFooterButton(
    val label: String,
    val type: PredefinedUIButtonType,
    val customization: PredefinedUICustomizationColorButton
)
