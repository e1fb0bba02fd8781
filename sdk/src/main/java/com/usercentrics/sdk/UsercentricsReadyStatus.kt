/*
 * Serializable value grouping whether consent should be collected with the service consents, an
 * optional geolocation ruleset and a location.
 */
package com.usercentrics.sdk

import com.usercentrics.sdk.v2.location.data.UsercentricsLocation
import kotlinx.serialization.Serializable

@Serializable
data class UsercentricsReadyStatus(
    val shouldCollectConsent: Boolean,
    val consents: List<UsercentricsServiceConsent>,
    val geolocationRuleset: GeolocationRuleset?,
    val location: UsercentricsLocation
)
