/*
 * Serializable value holding a settings id and a flag for whether a banner is required at the
 * location.
 */
package com.usercentrics.sdk

import kotlinx.serialization.Serializable

@Serializable
data class GeolocationRuleset(
    val activeSettingsId: String,
    val bannerRequiredAtLocation: Boolean
)
