package com.usercentrics.sdk.services.deviceStorage.models

import kotlinx.serialization.Serializable

/**
 * Defaults let stored entries lacking bufferedAt or retryCount still deserialize.
 */
@Serializable
internal data class StorageSessionEntry(
    val settingsId: String,
    val timestamp: Long,
    /** When this entry was buffered; defaults to 0. */
    val bufferedAt: Long = 0L,
    /** Number of retries for this entry. */
    val retryCount: Int = 0,
)
