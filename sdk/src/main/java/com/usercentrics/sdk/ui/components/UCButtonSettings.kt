/*
 * Turns banner button configuration into styled button settings grouped as rows, where each inner
 * list is one row. The layout-level map chooses between the custom buttons of a ButtonLayout and
 * the predefined footer buttons, and it keeps or reshapes their row structure. Two per-button
 * overloads resolve the look of each button: custom buttons fall back field by field to the theme
 * entry for their type, while predefined buttons use theme colours with accept-all and deny-all
 * background overrides. Both overloads take the border from theme.buttonBorder.
 */
package com.usercentrics.sdk.ui.components

import android.graphics.Typeface
import com.usercentrics.sdk.ButtonLayout
import com.usercentrics.sdk.ButtonSettings
import com.usercentrics.sdk.ButtonType
import com.usercentrics.sdk.models.settings.FirstLayerButtonLabels
import com.usercentrics.sdk.models.settings.PredefinedUIFooterButton
import com.usercentrics.sdk.ui.components.UCButtonType.ACCEPT_ALL
import com.usercentrics.sdk.ui.components.UCButtonType.DENY_ALL
import com.usercentrics.sdk.ui.extensions.emptyToNull
import com.usercentrics.sdk.ui.theme.UCButtonCustomization
import com.usercentrics.sdk.ui.theme.UCThemeData

internal data class UCButtonSettings(
        val label: String,
        val backgroundColor: Int?,
        val cornerRadius: Int,
        val textColor: Int?,
        val textSizeInSp: Float,
        val isAllCaps: Boolean,
        val type: UCButtonType,
        val font: Typeface,
        val borderColor: Int? = null,
        val borderWidthInDp: Int? = null
) {

    companion object {

        fun map(
                isCCPA: Boolean,
                buttonLayout: ButtonLayout?,
                defaultButtons: List<List<PredefinedUIFooterButton>>,
                theme: UCThemeData,
                buttonLabels: FirstLayerButtonLabels
        ): List<List<UCButtonSettings>> {
            // Lazy, so the default rows are mapped only when the CCPA or null-layout branch
            // returns them. The Column, Row and Grid branches map the defaults themselves in their
            // own shape.
            val defaultButtonsProcessed by lazy { defaultButtons.map { button -> button.map { map(it, theme) } } }
            // Under CCPA the given buttonLayout is ignored, and the default rows are returned with
            // their original grouping.
            if (isCCPA) {
                return defaultButtonsProcessed
            }
            return when (buttonLayout) {
                is ButtonLayout.Column -> {
                    // Each button becomes a one-element row. When emptyToNull gives null, the
                    // defaults are flattened first, so default rows of [A, B] and [C] become three
                    // rows: [A], [B] and [C].
                    buttonLayout.buttons.emptyToNull()?.map { map(it, theme, buttonLabels) }?.map { listOf(it) }
                            ?: defaultButtons.flatten().map { map(it, theme) }.map { listOf(it) }
                }
                is ButtonLayout.Row -> {
                    // Every button goes into one single row. An empty custom list falls back to
                    // all default buttons flattened into that row.
                    val buttons = if (buttonLayout.buttons.isNotEmpty()) {
                        buttonLayout.buttons.map { map(it, theme, buttonLabels) }
                    } else {
                        defaultButtons.flatten().map { map(it, theme) }
                    }
                    listOf(buttons)
                }
                is ButtonLayout.Grid -> {
                    // Grid keeps the nested row structure of whichever list is used, whether
                    // custom or default.
                    buttonLayout.buttons.emptyToNull()?.map { it.map { button -> map(button, theme, buttonLabels) } }
                            ?: defaultButtons.map { it.map { button -> map(button, theme) } }
                }
                null -> {
                    defaultButtonsProcessed
                }
            }
        }

        /**
         * The label comes from the footer button itself, not from FirstLayerButtonLabels. Text
         * size and font are always the theme's body size and bold font, and isAllCaps is always
         * false.
         */
        fun map(predefinedUIButton: PredefinedUIFooterButton, theme: UCThemeData): UCButtonSettings {
            val buttonType = UCButtonType.from(predefinedUIButton.type)
            val customization = getCustomization(buttonType, theme)
            // Only the deny-all and accept-all types get a background override. A null override
            // leaves the type's customization background in place.
            var bgOverride = when (buttonType) {
                DENY_ALL -> theme.denyAllButtonBackground
                ACCEPT_ALL -> theme.acceptAllButtonBackground
                else -> null
            }
            // For example, a deny-all button with denyAllButtonBackground set and
            // acceptAllButtonBackground null gets buttonTheme.acceptAll.background as its text
            // colour.
            val textColor = if (buttonType == DENY_ALL && bgOverride != null) {
                // A deny button with its own background takes the accept-all background as text colour
                theme.acceptAllButtonBackground ?: theme.buttonTheme.acceptAll.background
            } else {
                customization.text
            }

            return UCButtonSettings(
                    label = predefinedUIButton.label,
                    backgroundColor = bgOverride ?: customization.background,
                    cornerRadius = customization.cornerRadius,
                    textColor = textColor,
                    textSizeInSp = theme.fonts.sizes.body,
                    isAllCaps = false,
                    type = buttonType,
                    font = theme.fonts.fontBold,
                    borderColor = theme.buttonBorder?.color,
                    borderWidthInDp = theme.buttonBorder?.widthInDp
            )
        }

        /**
         * Any null field of the custom button is taken from the customization for its type, or
         * from the theme's bold font and body size. The label is looked up by type in
         * buttonLabels, not read from the button.
         */
        fun map(button: ButtonSettings, theme: UCThemeData, buttonLabels: FirstLayerButtonLabels): UCButtonSettings {
            val buttonType = UCButtonType.from(button.type)
            val fallbackCustomization = getCustomization(buttonType, theme)
            val label = getLabel(button.type, buttonLabels)
            return UCButtonSettings(
                    label = label,
                    backgroundColor = button.backgroundColor ?: fallbackCustomization.background,
                    cornerRadius = button.cornerRadius ?: fallbackCustomization.cornerRadius,
                    isAllCaps = button.isAllCaps ?: false,
                    textColor = button.textColor ?: fallbackCustomization.text,
                    font = button.font ?: theme.fonts.fontBold,
                    textSizeInSp = button.textSizeInSp ?: theme.fonts.sizes.body,
                    type = buttonType,
                    borderColor = theme.buttonBorder?.color,
                    borderWidthInDp = theme.buttonBorder?.widthInDp
            )
        }

        /**
         * Picks the first-layer label that matches the button type.
         */
        fun getLabel(type: ButtonType, labels: FirstLayerButtonLabels): String = when (type) {
            ButtonType.ACCEPT_ALL -> labels.acceptAll
            ButtonType.DENY_ALL -> labels.denyAll
            ButtonType.MORE -> labels.more
            ButtonType.SAVE -> labels.save
        }

        /**
         * Selects the theme's per-type colours and radius. MORE uses the manage entry of the
         * button theme.
         */
        fun getCustomization(type: UCButtonType, theme: UCThemeData): UCButtonCustomization = when (type) {
            UCButtonType.ACCEPT_ALL -> theme.buttonTheme.acceptAll
            UCButtonType.DENY_ALL -> theme.buttonTheme.denyAll
            UCButtonType.MORE -> theme.buttonTheme.manage
            UCButtonType.SAVE -> theme.buttonTheme.save
            UCButtonType.OK -> theme.buttonTheme.ok
        }
    }
}
