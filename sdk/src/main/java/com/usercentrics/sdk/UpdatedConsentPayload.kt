package com.usercentrics.sdk

/**
 * Sent to the consent-updated listeners after every change of the user's decisions.
 */
data class UpdatedConsentPayload(
    val consents: List<UsercentricsServiceConsent>,
    val controllerId: String,
    val tcString: String,
    val uspString: String,
    val acString: String,
)
