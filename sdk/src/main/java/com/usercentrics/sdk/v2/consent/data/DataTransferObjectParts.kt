/*
 * Serializable parts of a consent data transfer object: the consent action and type, one service
 * with its status, version and processor id, and the settings it refers to.
 */
package com.usercentrics.sdk.v2.consent.data

import com.usercentrics.sdk.models.settings.UsercentricsConsentAction
import com.usercentrics.sdk.models.settings.UsercentricsConsentType
import kotlinx.serialization.Serializable

@Serializable
internal data class DataTransferObjectConsent(
    val action: UsercentricsConsentAction,
    val type: UsercentricsConsentType
)

@Serializable
internal data class DataTransferObjectService(
    val id: String,
    val name: String,
    val status: Boolean,
    val version: String,
    val processorId: String
)

@Serializable
internal data class DataTransferObjectSettings(
    val id: String,
    val controllerId: String,
    val language: String,
    val version: String
)
