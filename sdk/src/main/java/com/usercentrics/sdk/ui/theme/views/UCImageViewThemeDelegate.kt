/*
 * Tints image views with colors from the shared theme palette; each style method applies one
 * palette color as a color filter, replacing any earlier filter on that view.
 */
package com.usercentrics.sdk.ui.theme.views

import android.graphics.PorterDuff
import com.usercentrics.sdk.ui.components.UCImageView
import com.usercentrics.sdk.ui.theme.UCTheme

class UCImageViewThemeDelegate : UCImageViewTheme {

    /**
     * Fetched on the first styling call and then reused for every view styled by this delegate.
     */
    private val theme by lazy { UCTheme.get() }

    override fun styleTextIcon(view: UCImageView) {
        // SRC_IN recolors every opaque pixel of the icon.
        view.setColorFilter(theme.colorPalette.text100, PorterDuff.Mode.SRC_IN)
    }

    override fun styleAccent(view: UCImageView) {
        view.setColorFilter(theme.colorPalette.color100, PorterDuff.Mode.SRC_IN)
    }

    override fun styleIcon(view: UCImageView) {
        view.setColorFilter(theme.colorPalette.text80, PorterDuff.Mode.SRC_IN)
    }
}
