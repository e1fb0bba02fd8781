/*
 * Carries cmpId, cmpVersion and a nullable tcString together as mutable fields.
 */
package com.usercentrics.sdk.services.tcf.interfaces

internal data class TCModelInitOptions(
    var cmpId: Int,
    var cmpVersion: Int,
    var tcString: String?
)
