/*
 * Copies an SDK TCF purpose into a serializable record, turning its consent, legitimate-interest
 * consent and stack id values into strings.
 */
package com.usercentrics.sdk.unreal.data

import com.usercentrics.sdk.services.tcf.interfaces.TCFPurpose
import kotlinx.serialization.Serializable

/**
 * The generated serializer works only with the primary constructor properties, so the secondary
 * constructor is never used when decoding.
 */
@Serializable
data class UnrealTCFPurpose(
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
    /**
     * String templates call toString on each value, so a null value is stored as the text "null".
     */
    internal constructor(purpose: TCFPurpose) : this(
        purpose.purposeDescription,
        purpose.illustrations,
        purpose.id,
        purpose.name,
        purpose.isPartOfASelectedStack,
        purpose.showConsentToggle,
        purpose.showLegitimateInterestToggle,
        "${purpose.consent}",
        "${purpose.legitimateInterestConsent}",
        "${purpose.stackId}"
    )
}
