/*
 * Consent and legitimate-interest decision for one id; either flag may be null.
 */
package com.usercentrics.sdk.services.tcf.interfaces

interface TCFConsentWithLegitimateInterestDecision {
    val consent: Boolean?
    val id: Int
    val legitimateInterestConsent: Boolean?
}
