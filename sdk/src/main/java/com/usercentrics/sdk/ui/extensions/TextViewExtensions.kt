/*
 * Adds a TextView helper that displays an HTML string as styled text.
 */
package com.usercentrics.sdk.ui.extensions

import android.widget.TextView
import androidx.core.text.HtmlCompat

internal fun TextView.setTextFromHtml(text: String) {
    // Legacy mode separates block-level HTML elements with two newlines.
    this.setText(HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY))
}
