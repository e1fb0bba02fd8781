/*
 * One recorded consent change with its trigger, result, type, language and time.
 */
package com.usercentrics.sdk.models.settings

data class LegacyConsentHistoryEntry(
    val action: UsercentricsConsentAction,
    val status: Boolean,
    val type: UsercentricsConsentType,
    val language: String,
    val timestampInMillis: Long
)
