package com.usercentrics.sdk.ui.theme.views

import android.graphics.PorterDuff
import com.usercentrics.sdk.ui.components.UCImageView
import com.usercentrics.sdk.ui.theme.UCTheme

class UCImageViewThemeDelegate : UCImageViewTheme {

    private val theme by lazy { UCTheme.get() }

    override fun styleTextIcon(view: UCImageView) {
        // DST_IN keeps the image's own colors, scaled by the color's alpha; SRC_IN below recolors
        // every opaque pixel.
        view.setColorFilter(theme.colorPalette.color100, PorterDuff.Mode.DST_IN)
    }

    override fun styleAccent(view: UCImageView) {
        view.setColorFilter(theme.colorPalette.color100, PorterDuff.Mode.DST_IN)
    }

    override fun styleIcon(view: UCImageView) {
        view.setColorFilter(theme.colorPalette.text80, PorterDuff.Mode.SRC_IN)
    }
}
