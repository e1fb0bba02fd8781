package com.usercentrics.sdk.ui.components.drawable

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import com.usercentrics.sdk.ui.R
import com.usercentrics.sdk.ui.theme.UCThemeData

/**
 * The SDK's icons, each a fresh mutable copy so tinting one does not tint the others.
 */
internal object ThemedDrawable {

    fun getCloseIcon(context: Context): Drawable? = load(context, R.drawable.uc_ic_close)

    fun getBackButtonIcon(context: Context): Drawable? = load(context, R.drawable.uc_ic_arrow_back)

    fun getYesHistoryIcon(context: Context): Drawable? = load(context, R.drawable.uc_ic_history_yes)

    fun getNoHistoryIcon(context: Context): Drawable? = load(context, R.drawable.uc_ic_history_no)

    fun getExpandIcon(context: Context): Drawable? = load(context, R.drawable.uc_ic_expand)

    fun getCopyIcon(context: Context): Drawable? = load(context, R.drawable.uc_ic_copy)

    fun styleIcon(drawable: Drawable, theme: UCThemeData) {
        drawable.colorFilter = PorterDuffColorFilter(theme.colorPalette.text80, PorterDuff.Mode.SRC_IN)
    }

    private fun load(context: Context, @DrawableRes id: Int): Drawable? =
        AppCompatResources.getDrawable(context, id)?.mutate()
}
