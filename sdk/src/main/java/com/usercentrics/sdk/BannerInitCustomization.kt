package com.usercentrics.sdk

import kotlinx.serialization.Serializable

/**
 * Property names are the serialized keys, so renaming one changes the format. Every field has a
 * default, so a missing key decodes to null instead of failing.
 */
@Serializable
@Deprecated(
    message = "BannerInitCustomization is deprecated and will be removed in a future release. " +
        "Configure banner appearance via the Usercentrics dashboard instead."
)
/**
 * Every field is nullable and defaults to null, so callers set only the values they name. A new
 * parameter needs a default and belongs at the end. Otherwise positional callers and the generated
 * componentN functions shift. Equality compares all fields.
 */
public data class BannerInitCustomization(
    /** Override banner content top padding. */
    public val paddingTop: Int? = null,
    /** Override banner content bottom padding. */
    public val paddingBottom: Int? = null,
    /** Override banner content start padding. */
    public val paddingStart: Int? = null,
    /** Override banner content end padding. */
    public val paddingEnd: Int? = null,
    /** Override line spacing multiplier. */
    public val lineSpacingMultiplier: Float? = null,
    /** Override title font size. */
    public val titleFontSize: Int? = null,
    /** Override body font size. */
    public val bodyFontSize: Int? = null,
    /** Override link font size. */
    public val linkFontSize: Int? = null,
    /** Whether title should be bold. */
    public val titleFontBold: Boolean? = null,
    /** Override header top padding. */
    public val headerPaddingTop: Int? = null,
    /** Override header side padding. */
    public val headerPaddingSides: Int? = null,
    /** Override spacing between header elements. */
    public val headerPaddingBetweenElements: Int? = null,
    /** Override button border color. */
    public val buttonBorderColor: String? = null,
    /** Override button border width. */
    public val buttonBorderWidth: Int? = null,
    /** Override purpose list style. */
    public val purposeListStyle: PurposeListStyle? = null,
    /** Whether header should be sticky. */
    public val stickyHeader: Boolean? = null,
    /** Whether to hide the language switcher. */
    public val hideLanguageSwitcher: Boolean? = null,
    /** Override buttons height (dp). */
    public val buttonHeightDp: Int? = null,
    /** Override buttons horizontal padding (dp). */
    public val buttonHorizontalPaddingDp: Int? = null,
    /** Override spacing between buttons (dp). */
    public val buttonSpacingDp: Int? = null,
    /** Whether links should be underlined. */
    public val linkUnderline: Boolean? = null,
    /** Whether to show the close button in the second layer. */
    public val showSecondLayerCloseButton: Boolean? = null,
    /** Override tab font size. */
    public val tabFontSize: Int? = null,
    /** Override tab active color. */
    public val tabActiveColor: String? = null,
    /** Override deny-all button background color. */
    public val denyAllButtonBackground: String? = null,
    /** Override accept-all button background color. */
    public val acceptAllButtonBackground: String? = null,
    /** Override links color. */
    public val linkColor: String? = null,
)
