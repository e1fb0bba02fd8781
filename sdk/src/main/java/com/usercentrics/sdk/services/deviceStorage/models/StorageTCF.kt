/*
 * Serializable holder pairing a TC string and an optional AC string with vendors keyed by Int.
 */
package com.usercentrics.sdk.services.deviceStorage.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The vendor map is stored under the key "v", and absent fields decode to their empty or null
 * defaults.
 */
@Serializable
internal data class StorageTCF(
    val tcString: String = "",
    @SerialName("v") val vendorsDisclosedMap: Map<Int, StorageVendor> = emptyMap(),
    val acString: String? = null,
)
