package com.usercentrics.sdk.ui.extensions

import android.graphics.Color
import kotlin.math.roundToInt

/**
 * Null, blank or malformed colours give null.
 */
internal fun parseColor(color: String?): Int? {
    if (color.isNullOrBlank()) {
        return null
    }
    return runCatching { color.trim().unsafeParseColor() }.getOrNull()
}

internal fun tryToParseColor(color: String?): Int? = parseColor(color)

@JvmName("tryToParseColorReceiver")
internal fun String?.tryToParseColor(): Int? = parseColor(this)

/**
 * Throws IllegalArgumentException for anything that is not a colour.
 */
internal fun String.unsafeParseColor(): Int = Color.parseColor(this)

/**
 * "#RRGGBB" or "#AARRGGBB" with the alpha replaced by [alpha] (0..1); other text is returned as it
 * is, so parsing reports it.
 */
internal fun String.withAlpha(alpha: Float): String {
    val hex = trim().removePrefix("#")
    val rgb = when (hex.length) {
        6 -> hex
        8 -> hex.substring(2)
        else -> return this
    }
    val alphaByte = (alpha.coerceIn(0f, 1f) * 255).roundToInt()
    return "#%02X%s".format(alphaByte, rgb)
}
