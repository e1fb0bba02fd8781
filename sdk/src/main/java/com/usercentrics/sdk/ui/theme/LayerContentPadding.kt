/*
 * Holds four padding values, one for each edge: top, bottom, start and end.
 */
package com.usercentrics.sdk.ui.theme

internal data class LayerContentPadding(
    val top: Int,
    val bottom: Int,
    val start: Int,
    val end: Int
)
