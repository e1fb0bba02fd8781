package com.usercentrics.sdk.services.tcf.interfaces

/**
 * Consent is non-null here, so each provider decision is an explicit true or false.
 */
data class AdTechProviderDecision(
    val id: Int,
    val consent: Boolean
)
