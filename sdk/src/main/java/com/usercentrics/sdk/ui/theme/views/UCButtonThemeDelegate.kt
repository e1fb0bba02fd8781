/*
 * Styles UCButton text and background from the shared UCTheme and a per-button color
 * customization. style always runs addBaseStyle first, then sets bold theme font, body size,
 * background and text color, so a caller needs only style for full styling.
 */
package com.usercentrics.sdk.ui.theme.views

import android.graphics.Typeface
import android.os.Build
import android.util.TypedValue
import com.usercentrics.sdk.models.settings.PredefinedUICustomizationColorButton
import com.usercentrics.sdk.ui.components.UCButton
import com.usercentrics.sdk.ui.extensions.tryToParseColor
import com.usercentrics.sdk.ui.theme.UCTheme

class UCButtonThemeDelegate : UCButtonTheme {

    /**
     * Resolved on first use, so UCTheme.get() must be ready before the first style call, not at
     * construction.
     */
    private val theme by lazy { UCTheme.get() }

    override fun addBaseStyle(view: UCButton) {
        view.ucButtonText.isAllCaps = false
        // letterSpacing exists only from API 21 (Lollipop), so older devices keep their default
        // spacing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.ucButtonText.letterSpacing = 0f
        }
    }

    override fun style(view: UCButton, customization: PredefinedUICustomizationColorButton) {
        addBaseStyle(view)
        view.ucButtonText.setTypeface(theme.fonts.font, Typeface.BOLD)
        view.ucButtonText.setTextSize(TypedValue.COMPLEX_UNIT_SP, theme.fonts.sizes.body)
        view.setCustomBackground(customization.background, customization.cornerRadius)

        // When tryToParseColor yields null, the text keeps whatever color it already had.
        tryToParseColor(customization.text)?.let { color ->
            view.ucButtonText.setTextColor(color)
        }
    }

}
