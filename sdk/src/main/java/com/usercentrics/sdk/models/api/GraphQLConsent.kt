package com.usercentrics.sdk.models.api

import kotlinx.serialization.Serializable

/**
 * One consent of the saveConsents mutation; the property names are the JSON keys.
 */
@Serializable
data class GraphQLConsent(
    val action: String,
    val applicationVersion: String,
    val controllerId: String,
    val status: String,
    val serviceId: String,
    val serviceVersion: String,
    val settingsLanguage: String,
    val settingsProcessorId: String,
    val settingsReferrerControllerId: String,
    val settingsId: String,
    val settingsVersion: String,
    val type: String
)
