/*
 * Holds a list of service consents as one serializable object.
 */
package com.usercentrics.sdk.unity.data

import kotlinx.serialization.Serializable

@Serializable
internal data class UnityConsents(
    val consents: List<UnityServiceConsent>
)
