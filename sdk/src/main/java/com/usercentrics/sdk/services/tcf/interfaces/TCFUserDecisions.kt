package com.usercentrics.sdk.services.tcf.interfaces

import kotlinx.serialization.Serializable

/**
 * The user's TCF choices; a null list or a null flag leaves that choice as it is.
 */
@Serializable
data class TCFUserDecisions(
    val purposes: List<IdAndConsent>? = null,
    val specialFeatures: List<IdAndConsent>? = null,
    val vendors: List<IdAndConsent>? = null,
    val adTechProviders: List<AdTechProviderDecision> = emptyList()
)
