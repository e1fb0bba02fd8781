package com.usercentrics.sdk.ui.extensions

import android.view.View

internal fun View.setVerticalPadding(padding: Int) {
    setPaddingRelative(paddingStart, padding, paddingEnd, padding)
}

/**
 * A blank description is dropped, so screen readers fall back to the view's own text.
 */
internal fun View.setLocalizedContentDescription(text: String?) {
    contentDescription = text?.takeIf { it.isNotBlank() }
}
