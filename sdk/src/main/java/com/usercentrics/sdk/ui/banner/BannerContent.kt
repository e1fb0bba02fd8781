/*
 * Holds an HTML banner message and optional style overrides, exposing each constructor argument
 * under a custom-prefixed property; html becomes text.
 */
package com.usercentrics.sdk.ui.banner

import android.graphics.Typeface
import com.usercentrics.sdk.SectionAlignment

/**
 * An HTML message; the custom* values are null when the style settings leave them to the theme.
 */
internal class BannerContent(
    html: String,
    font: Typeface?,
    textSizeInSp: Float?,
    alignment: SectionAlignment?,
    textColor: Int?,
    linkColor: Int?,
    isUnderlineLinks: Boolean?
) {
    val text = html
    val customFont = font
    val customTextSizeInSp = textSizeInSp
    val customAlignment = alignment
    val customTextColor = textColor
    val customLinkTextColor = linkColor
    val customUnderlineLink = isUnderlineLinks
}
