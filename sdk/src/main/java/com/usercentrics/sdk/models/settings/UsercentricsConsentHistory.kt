/*
 * Records one consent history entry, with the timestamp kept both in seconds and in milliseconds.
 */
package com.usercentrics.sdk.models.settings

import com.usercentrics.sdk.core.time.DateTime

data class UsercentricsConsentHistory(
    val action: UsercentricsConsentAction,
    val status: Boolean,
    val type: UsercentricsConsentType,
    val language: String,
    val timestampInSeconds: Double,
    val timestampInMillis: Long
) {
    /**
     * Built on each read from timestampInMillis alone, so timestampInSeconds plays no part.
     */
    val formattedDate: String
        get() = DateTime(timestampInMillis).format()
}
