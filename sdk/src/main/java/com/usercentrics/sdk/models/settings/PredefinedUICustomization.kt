/*
 * Bundles the colors, fonts, logo, corner radius and layout settings that style the predefined
 * consent UI. Only color, font, logoUrl and cornerRadius must be supplied, and every other
 * property has a default. Most of those defaults are null, while buttonAlignment and
 * purposeListStyle fall back to fixed enum values.
 */
package com.usercentrics.sdk.models.settings

import com.usercentrics.sdk.PurposeListStyle

/**
 * As a plain final class rather than a data class, it gets no generated equals, hashCode, copy or
 * componentN, so two instances with the same values still compare as different objects.
 */
final class PredefinedUICustomization(
                val color: PredefinedUICustomizationColor,
                val font: PredefinedUICustomizationFont,
                val logoUrl: String?,
                val cornerRadius: Int,
                val buttonAlignment: ButtonAlignment = ButtonAlignment.DEFAULT,
                val contentPaddingTop: Int? = null,
                val contentPaddingBottom: Int? = null,
                val contentPaddingStart: Int? = null,
                val contentPaddingEnd: Int? = null,
                val purposeListStyle: PurposeListStyle = PurposeListStyle.BOXED,
                val buttonBorderColor: String? = null,
                val buttonBorderWidth: Int? = null,
                val stickyHeader: Boolean? = null,
                val hideLanguageSwitcher: Boolean? = null,
                val buttonHeightDp: Int? = null,
                val buttonHorizontalPaddingDp: Int? = null,
                val buttonSpacingDp: Int? = null,
                val linkUnderline: Boolean? = null,
                val showSecondLayerCloseButton: Boolean? = null,
                val tabFontSize: Int? = null,
                val tabActiveColor: String? = null,
                val denyAllButtonBackground: String? = null,
                val acceptAllButtonBackground: String? = null,
                val linkColor: String? = null,
                val titleFontBold: Boolean? = null,
                val headerPaddingTop: Int? = null,
                val headerPaddingSides: Int? = null,
                val headerPaddingBetweenElements: Int? = null,
)
