/*
 * A clickable, focusable frame holding one centred text view, with 16 dp by 8 dp default padding
 * and a focus ring. style applies UCButtonSettings to the label and the background. Every
 * background overload ends in one that draws a rounded rectangle, stroked when a border colour is
 * given, inside a ripple whose colour depends on how dark the fill is.
 */
package com.usercentrics.sdk.ui.components

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.AttrRes
import com.usercentrics.sdk.ui.accessibility.applyFocusRingForeground
import com.usercentrics.sdk.ui.extensions.dpToPx
import com.usercentrics.sdk.ui.extensions.parseColor

/**
 * A label centred in a rounded, coloured box.
 */
class UCButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val ucButtonText: TextView = UCTextView(context).apply {
        gravity = Gravity.CENTER
    }

    var text: CharSequence?
        get() = ucButtonText.text
        set(value) {
            ucButtonText.text = value
        }

    init {
        val horizontal = 16.dpToPx(context)
        val vertical = 8.dpToPx(context)
        setPaddingRelative(horizontal, vertical, horizontal, vertical)
        addView(ucButtonText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        isClickable = true
        isFocusable = true
        post { applyFocusRingForeground() }
    }

    fun setCustomBackground(color: Int, cornerRadius: Int) {
        setCustomBackground(color, cornerRadius, null, null)
    }

    /**
     * A missing or malformed colour keeps the current background.
     */
    fun setCustomBackground(color: String?, cornerRadius: Int) {
        parseColor(color)?.let { setCustomBackground(it, cornerRadius) }
    }

    internal fun setCustomBackground(color: Int, cornerRadius: Int, borderColor: Int?, borderWidthInDp: Int?) {
        val shape = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            this.cornerRadius = cornerRadius.dpToPx(context).toFloat()
            setColor(color)
            if (borderColor != null) {
                // Border width defaults to 1 dp when only a colour is given.
                setStroke((borderWidthInDp ?: 1).dpToPx(context), borderColor)
            }
        }
        // Dark fills get a white ripple at alpha 64 of 255; light fills get a black one at alpha
        // 32.
        val rippleColor = if (isDark(color)) Color.argb(64, 255, 255, 255) else Color.argb(32, 0, 0, 0)
        background = RippleDrawable(ColorStateList.valueOf(rippleColor), shape, null)
    }

    internal fun style(settings: UCButtonSettings) {
        text = settings.label
        ucButtonText.isAllCaps = settings.isAllCaps
        ucButtonText.letterSpacing = 0f
        ucButtonText.typeface = settings.font
        ucButtonText.setTextSize(TypedValue.COMPLEX_UNIT_SP, settings.textSizeInSp)
        settings.textColor?.let { ucButtonText.setTextColor(it) }
        // A null background colour gives a transparent fill that still has the ripple and any
        // border.
        setCustomBackground(settings.backgroundColor ?: Color.TRANSPARENT, settings.cornerRadius, settings.borderColor, settings.borderWidthInDp)
    }

    /**
     * Perceived brightness weights the channels 299, 587 and 114 per mille, and below 128 counts
     * as dark. Pure blue (0,0,255) gives 29, which is dark; pure green gives 149, which is light.
     */
    private fun isDark(color: Int): Boolean =
        (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000 < 128
}
