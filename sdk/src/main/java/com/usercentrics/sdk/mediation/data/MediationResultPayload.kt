/*
 * Wraps a list of ConsentApplied entries, serializable through kotlinx.serialization.
 */
package com.usercentrics.sdk.mediation.data

import kotlinx.serialization.Serializable

@Serializable
internal data class MediationResultPayload(
    val applied: List<ConsentApplied>
)
