/*
 * Pairs a service ID with a Boolean for each consent-type key.
 */
package com.usercentrics.sdk

data class UsercentricsServiceDecision(
    val serviceId: String,
    val consentTypeValues: Map<String, Boolean>,
)
