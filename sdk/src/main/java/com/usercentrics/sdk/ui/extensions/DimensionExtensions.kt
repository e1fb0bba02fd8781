/*
 * Converts between dp, px and sp using the context's display metrics, rounding dp results to whole
 * pixels.
 */
package com.usercentrics.sdk.ui.extensions

import android.content.Context
import android.util.TypedValue
import kotlin.math.roundToInt

/**
 * Example: 10 dp at density 2.75 gives 27.5, which rounds to 28 px.
 */
internal fun dpToPx(dp: Number, context: Context): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).roundToInt()

internal fun Int.dpToPx(context: Context): Int = dpToPx(this, context)

@Suppress("DEPRECATION")
internal fun pxToSp(px: Float, context: Context): Float = px / context.resources.displayMetrics.scaledDensity
