/*
 * Holds a serializable snapshot of a TCF purpose: the secondary constructor copies each field from
 * TCFPurpose, passing most through unchanged and turning consent, legitimate-interest consent and
 * stack id into strings.
 */
package com.usercentrics.sdk.unity.data

import com.usercentrics.sdk.services.tcf.interfaces.TCFPurpose
import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization generates a serializer here that covers all ten constructor properties.
 */
@Serializable
data class UnityTCFPurpose(
    val purposeDescription: String,
    val illustrations: List<String>,
    val id: Int,
    val name: String,
    val isPartOfASelectedStack: Boolean,
    val showConsentToggle: Boolean,
    val showLegitimateInterestToggle: Boolean,
    val _consent: String,
    val _legitimateInterestConsent: String,
    val _stackId: String,
) {
    constructor(purpose: TCFPurpose) : this(
        purposeDescription = purpose.purposeDescription,
        illustrations = purpose.illustrations,
        id = purpose.id,
        name =  purpose.name,
        isPartOfASelectedStack =  purpose.isPartOfASelectedStack,
        showConsentToggle =  purpose.showConsentToggle,
        showLegitimateInterestToggle =  purpose.showLegitimateInterestToggle,
        _consent =  purpose.consent.toString(),
        _legitimateInterestConsent =  purpose.legitimateInterestConsent.toString(),
        _stackId =  purpose.stackId.toString(),
    )
}
