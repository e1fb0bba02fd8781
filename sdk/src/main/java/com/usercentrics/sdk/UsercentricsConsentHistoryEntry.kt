/*
 * A serializable record of one consent change: the status set, how the consent was given, and when
 * it happened in milliseconds.
 */
package com.usercentrics.sdk

import com.usercentrics.sdk.models.settings.UsercentricsConsentType
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class UsercentricsConsentHistoryEntry(
    val status: Boolean,
    @Contextual val type: UsercentricsConsentType,
    val timestampInMillis: Long
)
