/*
 * Turns optional footer buttons and the powered-by setting into one PredefinedUIFooterSettings.
 * The opt-out toggle and its initial value pass through unchanged. Powered-by is reduced to a
 * single entry or null. The buttons are grouped into rows, and rows left empty are dropped.
 */
package com.usercentrics.sdk.services.settings

import com.usercentrics.sdk.models.settings.LegacyPoweredBy
import com.usercentrics.sdk.models.settings.PredefinedUIFooterButton
import com.usercentrics.sdk.models.settings.PredefinedUIFooterEntry
import com.usercentrics.sdk.models.settings.PredefinedUIFooterSettings

// Builds the footer of a predefined UI layer: the powered-by entry, the opt-out toggle
// and the rows of buttons.
class FooterSettingsMapper {
    fun map(
        acceptAll: PredefinedUIFooterButton? = null,
        denyAll: PredefinedUIFooterButton? = null,
        saveSettings: PredefinedUIFooterButton? = null,
        okButton: PredefinedUIFooterButton? = null,
        manageSettings: PredefinedUIFooterButton? = null,
        poweredBy: LegacyPoweredBy,
        optOutToggle: PredefinedUIFooterEntry? = null,
        optOutToggleInitialValue: Boolean = false
    ) = PredefinedUIFooterSettings(
        poweredBy = mapPoweredBy(poweredBy),
        optOutToggle = optOutToggle,
        optOutToggleInitialValue = optOutToggleInitialValue,
        buttons = mapButtons(acceptAll, denyAll, saveSettings, okButton, manageSettings)
    )

    /**
     * Yields null when powered-by is disabled. Otherwise it yields one entry whose text is the
     * label and the URL label joined by a single space, so labels "A" and "B" give "A B".
     */
    private fun mapPoweredBy(poweredBy: LegacyPoweredBy) =
        poweredBy
            .takeIf { poweredBy.isEnabled }
            ?.let { PredefinedUIFooterEntry("${it.label} ${it.urlLabel}") }

    /**
     * Row order is fixed: accept and deny share the first row, then OK, save and manage each get a
     * row of their own. A row whose buttons are all null comes back null and listOfNotNull drops
     * it, so passing only saveSettings gives exactly one row.
     */
    private fun mapButtons(
        acceptAll: PredefinedUIFooterButton?,
        denyAll: PredefinedUIFooterButton?,
        saveSettings: PredefinedUIFooterButton?,
        okButton: PredefinedUIFooterButton?,
        manageSettings: PredefinedUIFooterButton?
    ) = listOfNotNull(
        mapButtonsRow(acceptAll, denyAll),
        mapButtonsRow(okButton),
        mapButtonsRow(saveSettings),
        mapButtonsRow(manageSettings)
    )

    /**
     * Copies each non-null button into a new instance. It returns null instead of an empty list,
     * which is what lets mapButtons skip the row.
     */
    private fun mapButtonsRow(vararg buttons: PredefinedUIFooterButton?) = buttons
        .filterNotNull()
        .map { PredefinedUIFooterButton(it.label, it.type, it.customization) }
        .run { takeIf { it.isNotEmpty() } }
}
