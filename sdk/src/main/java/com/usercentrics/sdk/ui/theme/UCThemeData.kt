/*
 * Builds an immutable theme snapshot for the consent UI from a PredefinedUICustomization plus
 * optional GeneralStyleSettings. The font-only factory wraps the font in GeneralStyleSettings and
 * hands off to the full factory. The full factory resolves padding and parses each color string
 * with Color.parseColor inside runCatching, so a malformed color ends up null. It then hands the
 * palette, fonts, toggles and buttons to their own factories and copies the remaining flags with
 * fixed fallbacks.
 */
package com.usercentrics.sdk.ui.theme

import android.graphics.Color
import androidx.annotation.ColorInt
import com.usercentrics.sdk.GeneralStyleSettings
import com.usercentrics.sdk.PurposeListStyle
import com.usercentrics.sdk.UsercentricsFont
import com.usercentrics.sdk.models.settings.PredefinedUICustomization

/**
 * A null in a nullable field means no override was configured; the constructor defaults apply only
 * when an instance is built directly, not through createFrom.
 */
internal data class UCThemeData(
    val colorPalette: UCColorPalette,
    val fonts: UCFontTheme,
    val toggleTheme: UCToggleTheme?,
    val buttonTheme: UCButtonTheme,
    val bannerCornerRadius: Int,
    val contentPadding: LayerContentPadding? = null,
    val purposeListStyle: PurposeListStyle = PurposeListStyle.BOXED,
    val buttonBorder: ButtonBorderTheme? = null,
    val stickyHeader: Boolean = false,
    val hideLanguageSwitcher: Boolean = false,
    val buttonHeightDp: Int? = null,
    val buttonHorizontalPaddingDp: Int? = null,
    val buttonSpacingDp: Int? = null,
    val linkUnderline: Boolean = false,
    val showSecondLayerCloseButton: Boolean? = null,
    @ColorInt val tabActiveColor: Int? = null,
    val tabFontSize: Float? = null,
    @ColorInt val denyAllButtonBackground: Int? = null,
    @ColorInt val acceptAllButtonBackground: Int? = null,
    val titleFontBold: Boolean = true,
    val headerPaddingTop: Int? = null,
    val headerPaddingSides: Int? = null,
    val headerPaddingBetweenElements: Int? = null,
) {
    /**
     * Both factories end in the two-argument createFrom, so every UCThemeData built here follows
     * the same parsing and fallback rules.
     */
    companion object {
        /**
         * The predefined UI view's form: a host font is the only style setting it has.
         */
        fun createFrom(settings: PredefinedUICustomization, customFont: UsercentricsFont?): UCThemeData =
            createFrom(settings, GeneralStyleSettings(font = customFont))

        /**
         * A null generalStyleSettings passes null as settingsFont and legacyStyleSettings, so
         * fonts and toggles come only from the customization.
         */
        fun createFrom(
            customization: PredefinedUICustomization,
            generalStyleSettings: GeneralStyleSettings?
        ): UCThemeData {
            // Padding is built when at least one side is set, and unset sides become 0; for
            // example, top = 16 with the rest null gives top 16, bottom 0, start 0, end 0.
            val contentPadding = if (customization.contentPaddingTop != null || customization.contentPaddingBottom != null || customization.contentPaddingStart != null || customization.contentPaddingEnd != null) {
                LayerContentPadding(
                    top = customization.contentPaddingTop ?: 0,
                    bottom = customization.contentPaddingBottom ?: 0,
                    start = customization.contentPaddingStart ?: 0,
                    end = customization.contentPaddingEnd ?: 0
                )
            } else {
                // Null, not an all-zero padding, so consumers can tell "no padding configured"
                // apart from "padding set to zero".
                null
            }

            // Parse button border configuration
            val buttonBorder = customization.buttonBorderColor?.let { borderColorStr ->
                runCatching {
                    // Width falls back to 1 dp when only a color is given; if the color string
                    // does not parse, the whole border is dropped, even when a width was set.
                    ButtonBorderTheme(
                        color = Color.parseColor(borderColorStr),
                        widthInDp = customization.buttonBorderWidth ?: 1
                    )
                }.getOrNull()
            }

            // Parse tab active color
            val tabActiveColor = customization.tabActiveColor?.let { colorStr ->
                runCatching { Color.parseColor(colorStr) }.getOrNull()
            }

            // Parse button background colors
            val denyAllButtonBg = customization.denyAllButtonBackground?.let { colorStr ->
                runCatching { Color.parseColor(colorStr) }.getOrNull()
            }
            // As with the other colors, a string that Color.parseColor rejects becomes null and
            // behaves like an unset background.
            val acceptAllButtonBg = customization.acceptAllButtonBackground?.let { colorStr ->
                runCatching { Color.parseColor(colorStr) }.getOrNull()
            }

            // The parsed link color is not stored as a field; it goes only into the color palette.
            val initTimeLinkColor = customization.linkColor?.let { linkColorStr ->
                runCatching { Color.parseColor(linkColorStr) }.getOrNull()
            }
            // stickyHeader, hideLanguageSwitcher and linkUnderline default to false, and
            // titleFontBold defaults to true. showSecondLayerCloseButton and the size and padding
            // values stay nullable, and tabFontSize is converted to Float only when present.
            return UCThemeData(
                colorPalette = UCColorPalette.createFrom(
                    color = customization.color,
                    general = generalStyleSettings,
                    initTimeLinkColor = initTimeLinkColor
                ),
                fonts = UCFontTheme.create(
                    themeFont = customization.font,
                    settingsFont = generalStyleSettings?.font
                ),
                toggleTheme = UCToggleTheme.create(
                    toggle = customization.color.toggles,
                    legacyStyleSettings = generalStyleSettings?.toggleStyleSettings
                ),
                bannerCornerRadius = customization.cornerRadius,
                buttonTheme = UCButtonTheme.createFrom(customization.color),
                contentPadding = contentPadding,
                purposeListStyle = customization.purposeListStyle,
                buttonBorder = buttonBorder,
                stickyHeader = customization.stickyHeader ?: false,
                hideLanguageSwitcher = customization.hideLanguageSwitcher ?: false,
                buttonHeightDp = customization.buttonHeightDp,
                buttonHorizontalPaddingDp = customization.buttonHorizontalPaddingDp,
                buttonSpacingDp = customization.buttonSpacingDp,
                linkUnderline = customization.linkUnderline ?: false,
                showSecondLayerCloseButton = customization.showSecondLayerCloseButton,
                tabActiveColor = tabActiveColor,
                tabFontSize = customization.tabFontSize?.toFloat(),
                denyAllButtonBackground = denyAllButtonBg,
                acceptAllButtonBackground = acceptAllButtonBg,
                titleFontBold = customization.titleFontBold ?: true,
                headerPaddingTop = customization.headerPaddingTop,
                headerPaddingSides = customization.headerPaddingSides,
                headerPaddingBetweenElements = customization.headerPaddingBetweenElements,
            )
        }
    }
}
