/*
 * Serializable pair of a set of consents to save and a timestamp counted in seconds, not
 * milliseconds.
 */
package com.usercentrics.sdk.services.deviceStorage.models

import com.usercentrics.sdk.v2.consent.data.SaveConsentsData
import kotlinx.serialization.Serializable

@Serializable
internal data class ConsentsBufferEntry(
    val timestampInSeconds: Long,
    val consents: SaveConsentsData,
)
