/*
 * Bundles the customizations of five buttons (accept all, deny all, manage, save and ok) into one
 * theme, all built from a single predefined color customization.
 */
package com.usercentrics.sdk.ui.theme

import com.usercentrics.sdk.models.settings.PredefinedUICustomizationColor

internal data class UCButtonTheme(
    val acceptAll: UCButtonCustomization,
    val denyAll: UCButtonCustomization,
    val manage: UCButtonCustomization,
    val save: UCButtonCustomization,
    val ok: UCButtonCustomization
) {

    companion object {
        /**
         * Each button goes through UCButtonCustomization.createFrom on its own, so parsing one
         * button's colors never changes another's; all five inputs come from the same
         * customization object.
         */
        fun createFrom(customization: PredefinedUICustomizationColor): UCButtonTheme {
            return UCButtonTheme(
                acceptAll = UCButtonCustomization.createFrom(customization.acceptAllButton),
                denyAll = UCButtonCustomization.createFrom(customization.denyAllButton),
                manage = UCButtonCustomization.createFrom(customization.manageButton),
                save = UCButtonCustomization.createFrom(customization.saveButton),
                ok = UCButtonCustomization.createFrom(customization.okButton)
            )
        }
    }
}
