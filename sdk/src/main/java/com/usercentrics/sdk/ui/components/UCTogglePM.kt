/*
 * Holds the values bindLegacy copies onto a UCToggle: checked state, enabled flag and an optional
 * group, with an optional label.
 */
package com.usercentrics.sdk.ui.components

import com.usercentrics.sdk.models.settings.PredefinedUISwitchSettingsUI
import com.usercentrics.sdk.ui.toggle.PredefinedUIToggleGroup

internal class UCTogglePM(
    val initialStatus: Boolean,
    val isEnabled: Boolean,
    val group: PredefinedUIToggleGroup?,
    val label: String? = null,
) {

    constructor(
        switchSettings: PredefinedUISwitchSettingsUI,
        group: PredefinedUIToggleGroup?
    ) :
        this(
            initialStatus = switchSettings.currentValue,
            isEnabled = !switchSettings.disabled,
            group = group,
            label = switchSettings.label
        )
}
