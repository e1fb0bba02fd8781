/*
 * Holds three description strings, any of which may be null.
 */
package com.usercentrics.sdk.models.tcf

internal class TCFFirstLayerDescription(
    val additionalInfo: String?,
    val defaultDescription: String?,
    val resurfaceNote: String?
)
