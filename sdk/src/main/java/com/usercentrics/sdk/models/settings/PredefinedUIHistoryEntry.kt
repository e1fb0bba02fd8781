/*
 * One row of the consent history that the UI shows: the decision, its type and the time in
 * milliseconds.
 */
package com.usercentrics.sdk.models.settings

data class PredefinedUIHistoryEntry(
    val status: Boolean,
    val type: UsercentricsConsentType,
    val timestampInMillis: Long
)
