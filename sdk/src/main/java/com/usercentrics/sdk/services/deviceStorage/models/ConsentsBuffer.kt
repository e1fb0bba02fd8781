/*
 * Holds a list of entries as one kotlinx-serializable value.
 */
package com.usercentrics.sdk.services.deviceStorage.models

import kotlinx.serialization.Serializable

/**
 * The entry type must also be serializable for this to compile.
 */
@Serializable
internal data class ConsentsBuffer(
    val entries: List<ConsentsBufferEntry>
)
