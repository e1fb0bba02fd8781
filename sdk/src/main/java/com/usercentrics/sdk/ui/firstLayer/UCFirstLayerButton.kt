/*
 * Immutable description of one first-layer button: its label, colors, corner radius, text styling,
 * font and action type.
 */
package com.usercentrics.sdk.ui.firstLayer

import android.graphics.Typeface

data class UCFirstLayerButton(
    val label: String,
    val backgroundColor: Int?,
    val cornerRadius: Int,
    val textColor: Int?,
    val textSizeInSp: Float,
    val isAllCaps: Boolean,
    val type: UCFirstLayerButtonType,
    val font: Typeface,
)
