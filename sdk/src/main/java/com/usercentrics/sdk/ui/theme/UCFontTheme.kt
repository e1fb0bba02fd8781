/*
 * Builds the regular and bold typefaces and the text sizes for the predefined UI. create resolves
 * the regular typeface and one body size in turn, derives the bold typeface from the chosen
 * regular one, and computes every other size from the body size. The bold face therefore always
 * follows the regular face, whichever source that came from.
 */
package com.usercentrics.sdk.ui.theme

import android.graphics.Typeface
import com.usercentrics.sdk.UsercentricsFont
import com.usercentrics.sdk.models.settings.PredefinedUICustomizationFont

/**
 * Sizes are in sp and derive from the body size.
 */
internal class UCFontTheme(
    val font: Typeface = Typeface.DEFAULT,
    val fontBold: Typeface = Typeface.create(font, Typeface.BOLD),
    val sizes: Sizes = Sizes.from(DEFAULT_BODY_SIZE)
) {

    class Sizes(val title: Float, val body: Float, val small: Float, val tiny: Float) {
        companion object {
            /**
             * Every size is a fixed offset from body. With the default body of 14, this gives
             * title 20, small 12 and tiny 10.
             */
            fun from(body: Float) = Sizes(title = body + 6f, body = body, small = body - 2f, tiny = body - 4f)
        }
    }

    companion object {
        private const val DEFAULT_BODY_SIZE = 14f

        /**
         * A font set by the host (typeface and size) wins over the settings' family and size.
         */
        fun create(themeFont: PredefinedUICustomizationFont, settingsFont: UsercentricsFont?): UCFontTheme {
            // A blank or missing family in themeFont is skipped, so the chain goes on to
            // Typeface.DEFAULT.
            val typeface = settingsFont?.font
                ?: themeFont.family?.takeIf { it.isNotBlank() }?.let { Typeface.create(it, Typeface.NORMAL) }
                ?: Typeface.DEFAULT
            // A themeFont size of zero or less counts as unset. For example, a size of 0 with no
            // settingsFont gives a body of 14.
            val bodySize = settingsFont?.sizeInSp ?: themeFont.size?.takeIf { it > 0 }?.toFloat() ?: DEFAULT_BODY_SIZE
            return UCFontTheme(
                font = typeface,
                fontBold = Typeface.create(typeface, Typeface.BOLD),
                sizes = Sizes.from(bodySize)
            )
        }
    }
}
