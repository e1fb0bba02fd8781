/*
 * Turns an updated consent payload into a serializable data class by converting each consent
 * through UnityServiceConsent and copying the remaining fields.
 */
package com.usercentrics.sdk.unity.data

import com.usercentrics.sdk.UpdatedConsentPayload
import kotlinx.serialization.Serializable

@Serializable
internal data class UnityUpdatedConsentPayload(
    val consents: List<UnityServiceConsent>,
    val controllerId: String,
    val tcString: String? = null,
    val uspString: String? = null,
    val acString: String? = null,
) {
    /**
     * The optional strings are copied as given, so a null in the payload stays null in the result.
     */
    constructor(
        payload: UpdatedConsentPayload
    ) : this(
        consents = payload.consents.map { UnityServiceConsent(it) },
        controllerId = payload.controllerId,
        tcString = payload.tcString,
        uspString = payload.uspString,
        acString = payload.acString,
    )
}
