/*
 * Holds a list of ConsentApplyResult entries, with no serialization annotation.
 */
package com.usercentrics.sdk.mediation.data

internal data class MediationResultPayloadDTO(
    val applied: List<ConsentApplyResult>
)
