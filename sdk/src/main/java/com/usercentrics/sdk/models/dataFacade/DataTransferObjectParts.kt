/*
 * Brings the v2 consent and service transfer types into this package under the same names, and
 * defines the settings part of a transfer object: its ids, language code and version.
 */
package com.usercentrics.sdk.models.dataFacade

import kotlinx.serialization.Serializable

internal typealias DataTransferObjectConsent = com.usercentrics.sdk.v2.consent.data.DataTransferObjectConsent

internal typealias DataTransferObjectService = com.usercentrics.sdk.v2.consent.data.DataTransferObjectService

@Serializable
internal data class DataTransferObjectSettings(
    val settingsId: String,
    val controllerId: String,
    val referrerControllerId: String,
    val languageCode: String,
    val version: String
)
