/*
 * Holds the six colours of a toggle switch and applies them to a UCToggle as track and thumb tint
 * lists. create resolves each colour on its own: the ToggleStyleSettings value first, then the
 * parsed server colour, then a fixed default. A missing colour therefore never affects the others.
 * applyTheme builds its colour arrays against the shared states array, so the two must keep the
 * same order.
 */
package com.usercentrics.sdk.ui.theme

import android.content.res.ColorStateList
import androidx.annotation.ColorInt
import com.usercentrics.sdk.ToggleStyleSettings
import com.usercentrics.sdk.models.settings.PredefinedUICustomizationColorToggles
import com.usercentrics.sdk.ui.components.UCToggle
import com.usercentrics.sdk.ui.extensions.parseColor

internal class UCToggleTheme(
    @ColorInt val activeBackground: Int,
    @ColorInt val inactiveBackground: Int,
    @ColorInt val disabledBackground: Int,
    @ColorInt val activeIcon: Int,
    @ColorInt val inactiveIcon: Int,
    @ColorInt val disabledIcon: Int
) {

    /**
     * The state lists keep the order of [states]: the first matching state gives the colour.
     */
    fun applyTheme(view: UCToggle) {
        // Colours line up with states by index. Both disabled states share the disabled colour, so
        // a disabled toggle looks the same whether it is checked or not.
        view.trackTintList = ColorStateList(
            states,
            intArrayOf(disabledBackground, disabledBackground, activeBackground, inactiveBackground)
        )
        view.thumbTintList = ColorStateList(
            states,
            intArrayOf(disabledIcon, disabledIcon, activeIcon, inactiveIcon)
        )
    }

    companion object {
        /**
         * A negative attribute id in an Android state set means that state must be absent, so this
         * set matches a view that is neither enabled nor checked.
         */
        val stateDisabledAndNotChecked = intArrayOf(-android.R.attr.state_enabled, -android.R.attr.state_checked)
        val stateDisabledAndChecked = intArrayOf(-android.R.attr.state_enabled, android.R.attr.state_checked)
        val stateEnabledAndChecked = intArrayOf(android.R.attr.state_enabled, android.R.attr.state_checked)
        val stateEnabledAndNotChecked = intArrayOf(android.R.attr.state_enabled, -android.R.attr.state_checked)

        /**
         * Each entry fixes both enabled and checked, so exactly one entry matches any combination
         * of the two states.
         */
        private val states = arrayOf(
            stateDisabledAndNotChecked,
            stateDisabledAndChecked,
            stateEnabledAndChecked,
            stateEnabledAndNotChecked
        )

        private const val DEFAULT_ACTIVE_BACKGROUND = 0xFF0045A5.toInt()
        private const val DEFAULT_INACTIVE_BACKGROUND = 0xFF595959.toInt()
        private const val DEFAULT_DISABLED_BACKGROUND = 0xFFA8C3E8.toInt()
        private const val DEFAULT_ICON = 0xFFFFFFFF.toInt()

        /**
         * Host style settings (background and thumb colours) win over the server's toggle colours.
         */
        fun create(toggle: PredefinedUICustomizationColorToggles, legacyStyleSettings: ToggleStyleSettings? = null): UCToggleTheme {
            val style = legacyStyleSettings
            // When legacyStyleSettings is null, every colour comes from the server toggle
            // settings. Any colour for which parseColor gives null falls back to its default.
            return UCToggleTheme(
                activeBackground = style?.activeBackgroundColor ?: parseColor(toggle.activeBackground) ?: DEFAULT_ACTIVE_BACKGROUND,
                inactiveBackground = style?.inactiveBackgroundColor ?: parseColor(toggle.inactiveBackground) ?: DEFAULT_INACTIVE_BACKGROUND,
                disabledBackground = style?.disabledBackgroundColor ?: parseColor(toggle.disabledBackground) ?: DEFAULT_DISABLED_BACKGROUND,
                activeIcon = style?.activeThumbColor ?: parseColor(toggle.activeIcon) ?: DEFAULT_ICON,
                inactiveIcon = style?.inactiveThumbColor ?: parseColor(toggle.inactiveIcon) ?: DEFAULT_ICON,
                disabledIcon = style?.disabledThumbColor ?: parseColor(toggle.disabledIcon) ?: DEFAULT_ICON
            )
        }
    }
}
