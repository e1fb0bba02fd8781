/*
 * Contract for styling a UCButton, either with base text settings only or fully from a color
 * customization.
 */
package com.usercentrics.sdk.ui.theme.views

import com.usercentrics.sdk.models.settings.PredefinedUICustomizationColorButton
import com.usercentrics.sdk.ui.components.UCButton

interface UCButtonTheme {
    fun addBaseStyle(view: UCButton)
    fun style(view: UCButton, customization: PredefinedUICustomizationColorButton)
}
