/*
 * Mutable data class implementing TCFConsentWithLegitimateInterestDecision, with nullable consent
 * and legitimate-interest flags and no serialization annotation.
 */
package com.usercentrics.sdk.services.tcf.interfaces

public data class TCFConsentDecision(
    override var consent: Boolean?,
    override var id: Int,
    override var legitimateInterestConsent: Boolean?
) : TCFConsentWithLegitimateInterestDecision
