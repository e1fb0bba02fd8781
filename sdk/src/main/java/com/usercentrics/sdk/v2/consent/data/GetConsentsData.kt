/*
 * Bundles consent statuses with an optional consent string object and a required acString.
 */
package com.usercentrics.sdk.v2.consent.data

internal data class GetConsentsData(
    val consents: List<ConsentStatus>,
    val consentStringObject: ConsentStringObject?,
    val acString: String,
)
