/*
 * Describes one tab of a layer: the title shown on the tab and the content items rendered under
 * it.
 */
package com.usercentrics.sdk.ui

internal class UCLayerTabPM(
    val title: String,
    val content: List<UCLayerTabContentPM>
)
