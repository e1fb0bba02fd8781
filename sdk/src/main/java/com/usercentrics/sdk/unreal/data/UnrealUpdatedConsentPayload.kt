/*
 * Consent update payload for Unreal. The constructor from UpdatedConsentPayload wraps each service
 * consent in UnrealServiceConsent. It copies the controller id and the three optional strings,
 * which stay null when the source has none.
 */
package com.usercentrics.sdk.unreal.data

import com.usercentrics.sdk.UpdatedConsentPayload
import kotlinx.serialization.Serializable

@Serializable
data class UnrealUpdatedConsentPayload(
    val consents: List<UnrealServiceConsent>,
    val controllerId: String,
    val tcString: String? = null,
    val uspString: String? = null,
    val acString: String? = null,
) {
    constructor(payload: UpdatedConsentPayload) : this(
        consents = payload.consents.map { UnrealServiceConsent(it) },
        controllerId = payload.controllerId,
        tcString = payload.tcString,
        uspString = payload.uspString,
        acString = payload.acString,
    )
}
