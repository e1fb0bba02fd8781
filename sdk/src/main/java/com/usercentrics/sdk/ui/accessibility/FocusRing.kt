/*
 * Adds a keyboard focus indicator to views: a StateListDrawable drawing a transparent, 4
 * dp-rounded rectangle with a 2 dp stroke while focused, and nothing otherwise. On API 23 and up
 * it becomes the foreground. Below that, it is layered over the existing background, or replaces a
 * null one.
 */
package com.usercentrics.sdk.ui.accessibility

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.view.View
import com.usercentrics.sdk.ui.extensions.dpToPx

private const val FOCUS_RING_COLOR = 0xFF1A73E8.toInt()

private fun View.focusRingDrawable(): Drawable {
    val ring = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        cornerRadius = 4.dpToPx(context).toFloat()
        setColor(Color.TRANSPARENT)
        setStroke(2.dpToPx(context), FOCUS_RING_COLOR)
    }
    return StateListDrawable().apply {
        addState(intArrayOf(android.R.attr.state_focused), ring)
        // The empty state set matches every state, and StateListDrawable picks the first match, so
        // this entry must come after the focused one.
        addState(intArrayOf(), ColorDrawable(Color.TRANSPARENT))
    }
}

/**
 * Draws a ring over the current background while the view has keyboard focus.
 */
internal fun View.applyFocusRingBackground() {
    val ring = focusRingDrawable()
    background = background?.let { LayerDrawable(arrayOf(it, ring)) } ?: ring
}

/**
 * Like applyFocusRingBackground but as foreground (API 23+), so a ripple background stays.
 */
internal fun View.applyFocusRingForeground() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        foreground = focusRingDrawable()
    } else {
        applyFocusRingBackground()
    }
}
