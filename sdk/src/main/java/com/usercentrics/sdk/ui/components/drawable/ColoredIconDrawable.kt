/*
 * Loads the drawable resource that a subclass names and tints it with the theme's text80 color, so
 * subclasses only have to supply iconResource.
 */
package com.usercentrics.sdk.ui.components.drawable

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import com.usercentrics.sdk.ui.theme.UCColorPalette
import com.usercentrics.sdk.ui.theme.UCTheme

internal abstract class ColoredIconDrawable {
    /**
     * This is resolved on the first getDrawable call, not at construction, so UCTheme.init must
     * have run by then. A later re-init does not change an instance that has already resolved it.
     */
    private val colorPalette: UCColorPalette by lazy {
        UCTheme.get().colorPalette
    }

    @DrawableRes
    abstract fun iconResource(): Int

    fun getDrawable(context: Context): Drawable? {
        // When no drawable is returned, the tint step is skipped and null is passed back.
        return AppCompatResources.getDrawable(context, iconResource())?.apply {
            // SRC_IN keeps the icon's alpha but takes the filter color, so with an opaque palette
            // color a pixel at 50% alpha stays at 50% alpha in that color.
            this.colorFilter = PorterDuffColorFilter(colorPalette.text80, PorterDuff.Mode.SRC_IN)
        }
    }
}
