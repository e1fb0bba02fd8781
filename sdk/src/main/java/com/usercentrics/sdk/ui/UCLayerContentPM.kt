package com.usercentrics.sdk.ui

/**
 * The tabs of a layer and the one shown first.
 */
internal class UCLayerContentPM(
    val selectedPageIndex: Int,
    val pages: List<UCLayerTabPM>
)
