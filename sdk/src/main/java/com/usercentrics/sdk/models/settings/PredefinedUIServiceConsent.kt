/*
 * Service consent: the current boolean status together with its history entries.
 */
package com.usercentrics.sdk.models.settings

data class PredefinedUIServiceConsent(
    val history: List<PredefinedUIHistoryEntry>,
    val status: Boolean,
)
