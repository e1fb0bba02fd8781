/*
 * Pairs a consent status with its list of history entries.
 */
package com.usercentrics.sdk.models.settings

data class UsercentricsConsent(
    val history: List<LegacyConsentHistoryEntry>,
    val status: Boolean
)
