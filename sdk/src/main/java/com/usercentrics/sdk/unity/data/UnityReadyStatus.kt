package com.usercentrics.sdk.unity.data

import com.usercentrics.sdk.GeolocationRuleset
import com.usercentrics.sdk.UsercentricsReadyStatus
import com.usercentrics.sdk.v2.location.data.UsercentricsLocation
import kotlinx.serialization.Serializable

/**
 * The generated serializer needs every field type, including UsercentricsLocation and
 * GeolocationRuleset, to be serializable too.
 */
@Serializable
data class UnityReadyStatus(
    val shouldCollectConsent: Boolean,
    val consents: List<UnityServiceConsent>,
    val location: UsercentricsLocation,
    val geolocationRuleset: GeolocationRuleset?
) {

    // When the SDK returns no geolocation ruleset, the given settings id is used
    // as a fallback with the banner required at the location
    constructor(readyStatus: UsercentricsReadyStatus, settingsId: String) : this(
        readyStatus.shouldCollectConsent,
        readyStatus.consents.map { UnityServiceConsent(it) },
        readyStatus.location,
        readyStatus.geolocationRuleset?.let {
            // Builds a new ruleset from the SDK's two fields, so its bannerRequiredAtLocation is
            // kept as-is rather than forced to true.
            GeolocationRuleset(it.activeSettingsId, it.bannerRequiredAtLocation)
        } ?: GeolocationRuleset(settingsId, true)
    )

}
