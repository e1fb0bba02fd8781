/*
 * Parses hex colour strings into separate red, green and blue channels and formats them back as
 * upper-case hex.
 */
package com.usercentrics.sdk.ui.color

/**
 * An opaque RGB color, read from and written as "#RRGGBB" ("#RGB" and "#AARRGGBB" are read too,
 * the alpha dropped).
 */
internal class Color(val red: Int, val green: Int, val blue: Int) {

    fun toHex(): String = "#" + listOf(red, green, blue).joinToString("") { it.toString(16).padStart(2, '0').uppercase() }

    companion object {
        fun fromHex(hex: String): Color {
            val digits = hex.trim().removePrefix("#")
            val rgb = when (digits.length) {
                // Short form doubles each digit, so F0A becomes FF00AA.
                3 -> digits.map { "$it$it" }.joinToString("")
                6 -> digits
                // Eight digits lose the leading pair, so 80FF0000 keeps FF0000.
                8 -> digits.substring(2)
                else -> throw IllegalArgumentException("Not a hex color: $hex")
            }
            // Non-hex characters make toInt throw NumberFormatException.
            val value = rgb.toInt(16)
            return Color((value shr 16) and 0xFF, (value shr 8) and 0xFF, value and 0xFF)
        }
    }
}
