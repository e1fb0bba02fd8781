/*
 * Holds one process-wide theme built from the UI customization and applies its colors to progress
 * bars, tabs and toggles, while text, image and button styling come from separate delegate
 * objects. init builds the single instance once, get returns it and throws until init has run, and
 * tearDown clears it so that a later init can rebuild it.
 */
package com.usercentrics.sdk.ui.theme

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.widget.ProgressBar
import com.google.android.material.tabs.TabLayout
import com.usercentrics.sdk.UsercentricsFont
import com.usercentrics.sdk.UsercentricsImage
import com.usercentrics.sdk.models.settings.PredefinedUICustomization
import com.usercentrics.sdk.ui.components.UCToggle
import com.usercentrics.sdk.ui.theme.views.UCButtonTheme
import com.usercentrics.sdk.ui.theme.views.UCButtonThemeDelegate
import com.usercentrics.sdk.ui.theme.views.UCImageViewTheme
import com.usercentrics.sdk.ui.theme.views.UCImageViewThemeDelegate
import com.usercentrics.sdk.ui.theme.views.UCTextViewTheme
import com.usercentrics.sdk.ui.theme.views.UCTextViewThemeDelegate

internal class UCTheme(
    val colorPalette: UCColorPalette,
    val fonts: UCFontTheme = UCFontTheme(),
    val toggleTheme: UCToggleTheme,
    val logo: UsercentricsImage? = null,
    val cornerRadius: Int
) : UCTextViewTheme by UCTextViewThemeDelegate(),
    UCImageViewTheme by UCImageViewThemeDelegate(),
    UCButtonTheme by UCButtonThemeDelegate()
{
    fun styleProgressBar(view: ProgressBar) {
        // Only the indeterminate drawable is tinted; if the bar has none, nothing changes.
        view.indeterminateDrawable?.colorFilter = PorterDuffColorFilter(colorPalette.color100, PorterDuff.Mode.SRC_IN)
    }
    fun styleTabLayout(view: TabLayout) {
        view.setSelectedTabIndicatorColor(colorPalette.selectedTabColor)
    }
    fun styleToggle(view: UCToggle) {
        toggleTheme.applyTheme(view)
    }

    companion object {
        private var instance: UCTheme? = null

        fun get(): UCTheme {
            // Throws NullPointerException when called before init or after tearDown.
            return instance!!
        }

        fun init( customization: PredefinedUICustomization, customFont: UsercentricsFont? = null, customLogo: UsercentricsImage? = null) {
            // Later calls are ignored: init(A) followed by init(B) keeps A until tearDown, after
            // which init(B) builds from B.
            if (instance != null) {
                return
            }

            val colorPalette = UCColorPalette(customization.color)
            val fonts = UCFontTheme.create(customization.font, customFont)
            // Toggle colors come from the same color settings that feed the palette.
            val toggleTheme = UCToggleTheme.create(customization.color.toggles)

            instance = UCTheme(
                colorPalette,
                fonts,
                toggleTheme,
                customLogo,
                cornerRadius = customization.cornerRadius
            )
        }

        fun tearDown() {
            instance = null
        }
    }
}
