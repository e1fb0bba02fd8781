/*
 * Serializable settings record whose fields default to empty values, so missing data still
 * deserializes; it derives the newest interaction time across its services.
 */
package com.usercentrics.sdk.services.deviceStorage.models

import kotlinx.serialization.Serializable

@Serializable
internal data class StorageSettings(
    val controllerId: String = "",
    val id: String = "",
    val language: String = "",
    val services: List<StorageService> = emptyList(),
    val version: String = "",
) {
    /**
     * Null when no service has a timestamp; e.g. timestamps 5, null, 9 give 9.
     */
    val lastInteractionTimestamp: Long?
        get() = services.mapNotNull { service -> service.lastInteractionTimestamp }
            .maxOrNull()
}
