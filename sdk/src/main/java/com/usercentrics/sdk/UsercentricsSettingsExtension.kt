package com.usercentrics.sdk

import android.text.Spanned
import androidx.core.text.HtmlCompat
import com.usercentrics.sdk.v2.settings.data.UsercentricsLabels
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings

/**
 * @return The main content message of the banner as a [Spanned].
 */
val UsercentricsSettings.bannerMessageSpanned: Spanned
    get() = bannerMessage.spannedString()

/**
 * @return The corner title label as a [Spanned].
 */
val UsercentricsLabels.titleCornerSpanned: Spanned
    get() = titleCorner.spannedString()

/**
 * A null receiver is parsed as an empty string, so callers always get a Spanned, empty when text
 * is absent.
 */
private fun String?.spannedString(): Spanned {
    // Legacy mode separates block-level elements with two newlines.
    return HtmlCompat.fromHtml(this ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
}
