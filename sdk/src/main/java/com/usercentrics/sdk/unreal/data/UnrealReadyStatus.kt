/*
 * Serializable snapshot of readiness state, built from a UsercentricsReadyStatus by wrapping each
 * consent in UnrealServiceConsent and carrying location over.
 */
package com.usercentrics.sdk.unreal.data

import com.usercentrics.sdk.GeolocationRuleset
import com.usercentrics.sdk.UsercentricsReadyStatus
import com.usercentrics.sdk.v2.location.data.UsercentricsLocation
import kotlinx.serialization.Serializable

@Serializable
data class UnrealReadyStatus(
    val shouldCollectConsent: Boolean,
    val consents: List<UnrealServiceConsent>,
    val location: UsercentricsLocation,
    val geolocationRuleset: GeolocationRuleset?
) {
    /**
     * When readyStatus has no ruleset, falls back to one with the given settingsId and
     * bannerRequiredAtLocation true, so this constructor never yields a null ruleset.
     */
    constructor(readyStatus: UsercentricsReadyStatus, settingsId: String) : this(
        shouldCollectConsent = readyStatus.shouldCollectConsent,
        consents = readyStatus.consents.map { UnrealServiceConsent(it) },
        location = readyStatus.location,
        geolocationRuleset = readyStatus.geolocationRuleset?.let {
            // Rebuilds the ruleset from the source's two fields.
            GeolocationRuleset(it.activeSettingsId, it.bannerRequiredAtLocation)
        } ?: GeolocationRuleset(settingsId, true)
    )
}
