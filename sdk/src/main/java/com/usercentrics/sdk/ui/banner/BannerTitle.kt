/*
 * Holds a banner title's text and optional style overrides, republishing each constructor argument
 * as the matching custom-prefixed property.
 */
package com.usercentrics.sdk.ui.banner

import android.graphics.Typeface
import com.usercentrics.sdk.SectionAlignment

/**
 * The custom* values are null when the style settings leave them to the theme.
 */
internal class BannerTitle(
    val text: String,
    font: Typeface?,
    textSizeInSp: Float?,
    textColor: Int?,
    alignment: SectionAlignment?
) {
    val customFont = font
    val customTextSizeInSp = textSizeInSp
    val customTextColor = textColor
    val customAlignment = alignment
}
