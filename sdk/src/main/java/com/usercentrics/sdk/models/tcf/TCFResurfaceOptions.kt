/*
 * The period and the kinds of change for which TCF consent resurfaces.
 */
package com.usercentrics.sdk.models.tcf

internal class TCFResurfaceOptions(
    val resurfacePeriod: Int,
    val resurfacePurposeChanged: Boolean,
    val resurfaceVendorAdded: Boolean,
    val resurfaceATPChanged: Boolean
)
