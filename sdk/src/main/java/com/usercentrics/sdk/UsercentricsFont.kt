/*
 * Pairs a typeface with a text size in scale-independent pixels.
 */
package com.usercentrics.sdk

import android.graphics.Typeface

import androidx.annotation.Dimension

data class UsercentricsFont(
    val font: Typeface,
    @Dimension(unit = Dimension.SP) val sizeInSp: Float
)
