/*
 * Holds the resolved colours of the predefined UI as colour ints. The secondary constructor parses
 * the server customization and uses the fallbacks for colours that are missing or fail to parse.
 * createFrom then puts the host's general style settings on top of that result. Button
 * customizations pass through unparsed, and the two background colours have no fallback, so they
 * may stay null.
 */
package com.usercentrics.sdk.ui.theme

import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils
import com.usercentrics.sdk.GeneralStyleSettings
import com.usercentrics.sdk.models.settings.PredefinedUICustomizationColor
import com.usercentrics.sdk.models.settings.PredefinedUICustomizationColorButton
import com.usercentrics.sdk.ui.extensions.parseColor

/**
 * The parsed colours of the predefined UI; colours the settings leave out get the defaults below.
 */
internal class UCColorPalette(
    @ColorInt val text100: Int,
    @ColorInt val text80: Int,
    @ColorInt val color100: Int,
    @ColorInt val linkColor: Int,
    @ColorInt val selectedTabColor: Int,
    @ColorInt val tabsBorderColor: Int,
    @ColorInt val layerBackgroundColor: Int?,
    @ColorInt val layerBackgroundSecondaryColor: Int?,
    val acceptAllButtonCustomization: PredefinedUICustomizationColorButton,
    val denyAllButtonCustomization: PredefinedUICustomizationColorButton,
    val manageButtonCustomization: PredefinedUICustomizationColorButton
) {

    /**
     * Link and selected-tab colours fall back to the primary colour before the default. A
     * customization with only primary set uses that colour for links and tabs too.
     */
    constructor(color: PredefinedUICustomizationColor) : this(
        text100 = parseColor(color.text) ?: DEFAULT_TEXT,
        text80 = textShade(parseColor(color.text) ?: DEFAULT_TEXT),
        color100 = parseColor(color.primary) ?: DEFAULT_PRIMARY,
        linkColor = parseColor(color.linkColor) ?: parseColor(color.primary) ?: DEFAULT_PRIMARY,
        selectedTabColor = parseColor(color.selectedTab) ?: parseColor(color.primary) ?: DEFAULT_PRIMARY,
        tabsBorderColor = parseColor(color.tabsBorder) ?: DEFAULT_TABS_BORDER,
        layerBackgroundColor = parseColor(color.layerBackground),
        layerBackgroundSecondaryColor = parseColor(color.layerBackgroundSecondary),
        acceptAllButtonCustomization = color.acceptAllButton,
        denyAllButtonCustomization = color.denyAllButton,
        manageButtonCustomization = color.manageButton
    )

    companion object {
        private const val DEFAULT_TEXT = 0xFF303030.toInt()
        private const val DEFAULT_PRIMARY = 0xFF0045A5.toInt()
        private const val DEFAULT_TABS_BORDER = 0xFFDEDEDE.toInt()
        // text80 keeps the text colour's RGB and sets its alpha to (0.8 * 255).toInt(), which is
        // 204.
        private const val SECONDARY_TEXT_ALPHA = 0.8f

        private fun textShade(@ColorInt text: Int): Int =
            ColorUtils.setAlphaComponent(text, (SECONDARY_TEXT_ALPHA * 255).toInt())

        /**
         * The host's style settings win over the server colours; initTimeLinkColor is the link
         * colour of the customization, already parsed.
         */
        fun createFrom(
            color: PredefinedUICustomizationColor,
            general: GeneralStyleSettings?,
            @ColorInt initTimeLinkColor: Int?
        ): UCColorPalette {
            // The server palette is resolved first, so each host value needs only a fallback to
            // it.
            val base = UCColorPalette(color)
            val text = general?.textColor ?: base.text100
            // text80 is recomputed only when the host sets a text colour; otherwise the shade
            // derived from the server text colour stays. The link colour prefers the host's, then
            // the parsed init-time colour, then the base one.
            return UCColorPalette(
                text100 = text,
                text80 = if (general?.textColor != null) textShade(text) else base.text80,
                color100 = base.color100,
                linkColor = general?.linkColor ?: initTimeLinkColor ?: base.linkColor,
                selectedTabColor = general?.tabColor ?: base.selectedTabColor,
                tabsBorderColor = general?.tabBorderColor ?: base.tabsBorderColor,
                layerBackgroundColor = general?.layerBackgroundColor ?: base.layerBackgroundColor,
                layerBackgroundSecondaryColor = general?.layerBackgroundSecondaryColor ?: base.layerBackgroundSecondaryColor,
                acceptAllButtonCustomization = base.acceptAllButtonCustomization,
                denyAllButtonCustomization = base.denyAllButtonCustomization,
                manageButtonCustomization = base.manageButtonCustomization
            )
        }
    }
}
