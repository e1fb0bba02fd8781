/*
 * Holds second-layer text, a title, visibility flags and the tab labels object.
 */
package com.usercentrics.sdk.models.tcf

/**
 * Unlike the first layer, hideButtonDeny here is a non-null Boolean.
 */
internal class TCFSecondLayer(
    val tcfSecondLayerDescription: String?,
    val title: String,
    val hideButtonDeny: Boolean,
    val hideLegitimateInterestToggles: Boolean,
    val hideToggles: Boolean,
    val showToggleAllVendors: Boolean,
    val tabs: TCFTabs
)
