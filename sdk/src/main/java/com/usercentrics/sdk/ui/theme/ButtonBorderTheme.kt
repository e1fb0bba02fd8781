/*
 * Holds a border color as a packed color int together with its width.
 */
package com.usercentrics.sdk.ui.theme

import androidx.annotation.ColorInt

internal data class ButtonBorderTheme(
    @ColorInt val color: Int,
    val widthInDp: Int
)
