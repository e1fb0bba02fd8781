/*
 * Serializable record of one service's consent state, holding its current status and history
 * alongside identifying metadata.
 */
package com.usercentrics.sdk

import com.usercentrics.sdk.models.settings.UsercentricsConsentType
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * The type field needs a contextual serializer available at runtime, and isExempt falls back to
 * false when it is missing.
 */
@Serializable
data class UsercentricsServiceConsent (
    val templateId: String,
    val status: Boolean,
    val history: List<UsercentricsConsentHistoryEntry>,
    @Contextual val type: UsercentricsConsentType?,
    val dataProcessor: String,
    val version: String,
    val isEssential: Boolean,
    val category: String ,
    val isExempt: Boolean = false
)
