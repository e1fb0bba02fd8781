/*
 * Immutable value describing one banner button: its label, optional colors, corner radius, text
 * size in sp, font and button type.
 */
package com.usercentrics.sdk.ui.banner

import android.graphics.Typeface
import com.usercentrics.sdk.ButtonType

public data class BannerButton(
    val label: String,
    val backgroundColor: Int?,
    val cornerRadius: Int,
    val textColor: Int?,
    val textSizeInSp: Float,
    val type: ButtonType,
    val font: Typeface
)
