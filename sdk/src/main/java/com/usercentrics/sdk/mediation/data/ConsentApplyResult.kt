/*
 * Records one named mediation outcome; the template, consent and granular consent fields default
 * to null when absent.
 */
package com.usercentrics.sdk.mediation.data

internal data class ConsentApplyResult(
    val name: String,
    val mediated: Boolean,
    val templateId: String? = null,
    val consent: Boolean? = null,
    val granularConsent: MediationGranularConsent? = null
)
