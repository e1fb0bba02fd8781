/*
 * Tints a progress bar's indeterminate spinner with the theme's text100 colour, leaving it
 * unchanged when that colour is null.
 */
package com.usercentrics.sdk.ui.components

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.widget.ProgressBar
import com.usercentrics.sdk.ui.theme.UCThemeData

internal fun ProgressBar.style(theme: UCThemeData) {
    theme.colorPalette.text100?.let {
        indeterminateDrawable?.colorFilter = PorterDuffColorFilter(it, PorterDuff.Mode.SRC_IN)
    }
}
