package com.usercentrics.sdk.services.deviceStorage.models

import kotlinx.serialization.Serializable

/**
 * One service's stored decision and its history (timestamps in milliseconds).
 */
@Serializable
internal data class StorageService(
    val history: List<StorageConsentHistory> = emptyList(),
    val id: String = "",
    val processorId: String = "",
    val status: Boolean = false,
) {
    /**
     * Time of the latest decision the user made, or null when every entry is implicit.
     */
    val lastInteractionTimestamp: Long?
        get() = history.filter { it.type == StorageConsentType.EXPLICIT }.maxOfOrNull { it.timestampInMillis }
}
