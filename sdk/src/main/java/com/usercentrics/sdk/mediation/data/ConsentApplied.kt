package com.usercentrics.sdk.mediation.data

import kotlinx.serialization.Serializable

/**
 * The serialized form of one [ConsentApplyResult].
 */
@Serializable
internal data class ConsentApplied(
    val name: String,
    val mediated: Boolean,
    val templateId: String? = null,
    val consent: Boolean? = null,
    val granularConsent: MediationGranularConsent? = null
)
