package com.usercentrics.sdk.mediation.data

/**
 * The TCF state handed to consent mediation.
 */
internal data class TCFConsentPayload(
    val tcString: String,
    val purposeConsents: List<Int>,
    val vendorConsents: List<Int>
)
