package com.usercentrics.sdk.ui.color

/**
 * A colour and its shades mixed with white: the base, then 80 %, 16 % and 2 % of the base.
 */
data class UsercentricsShadedColor(
    val color100: String,
    val color80: String,
    val color16: String,
    val color2: String
)
