/*
 * Turns a predefined button customization into ready-to-use color ints for text and background
 * while keeping its corner radius. Both colors are nullable, so either may be absent after
 * parsing.
 */
package com.usercentrics.sdk.ui.theme

import androidx.annotation.ColorInt
import com.usercentrics.sdk.models.settings.PredefinedUICustomizationColorButton
import com.usercentrics.sdk.ui.extensions.parseColor

internal data class UCButtonCustomization(
    @ColorInt val text: Int?,
    @ColorInt val background: Int?,
    val cornerRadius: Int
) {
    companion object {
        /**
         * The corner radius is copied as given; only the text and background colors pass through
         * parseColor.
         */
        fun createFrom(customization: PredefinedUICustomizationColorButton): UCButtonCustomization {
            return UCButtonCustomization(
                text = parseColor(customization.text),
                background = parseColor(customization.background),
                cornerRadius = customization.cornerRadius
            )
        }
    }
}
