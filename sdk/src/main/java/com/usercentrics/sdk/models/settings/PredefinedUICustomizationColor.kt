/*
 * Holds the predefined UI colours: seven plain colours, one PredefinedUICustomizationColorButton
 * for each of the five button types, and the toggle colours.
 */
package com.usercentrics.sdk.models.settings

/**
 * The colours of the predefined UI as the settings give them ("#rrggbb" strings); null means the
 * settings set none.
 */
class PredefinedUICustomizationColor(
    val primary: String?,
    val text: String?,
    val linkColor: String?,
    val layerBackground: String?,
    val layerBackgroundSecondary: String?,
    val selectedTab: String?,
    val tabsBorder: String?,
    val acceptAllButton: PredefinedUICustomizationColorButton,
    val denyAllButton: PredefinedUICustomizationColorButton,
    val manageButton: PredefinedUICustomizationColorButton,
    val saveButton: PredefinedUICustomizationColorButton,
    val okButton: PredefinedUICustomizationColorButton,
    val toggles: PredefinedUICustomizationColorToggles
)

/**
 * The toggle colours for each state (on, off and disabled), with background and icon given apart;
 * null means the settings set none, as with the other colours.
 */
class PredefinedUICustomizationColorToggles(
    val activeBackground: String?,
    val inactiveBackground: String?,
    val disabledBackground: String?,
    val activeIcon: String?,
    val inactiveIcon: String?,
    val disabledIcon: String?
)
