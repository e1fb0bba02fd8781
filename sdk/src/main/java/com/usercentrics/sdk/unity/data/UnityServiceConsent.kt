/*
 * Holds a serializable copy of one service consent. The secondary constructor fills it field by
 * field from a UsercentricsServiceConsent and stores the consent type as a string in _type.
 */
package com.usercentrics.sdk.unity.data

import com.usercentrics.sdk.UsercentricsConsentHistoryEntry
import com.usercentrics.sdk.UsercentricsServiceConsent
import kotlinx.serialization.Serializable

/**
 * Decoding accepts input without isExempt, because its default of false fills the gap, while every
 * other field must be present.
 */
@Serializable
data class UnityServiceConsent(
    val templateId: String,
    val status: Boolean,
    val history: List<UsercentricsConsentHistoryEntry>,
    val dataProcessor: String,
    val version: String,
    val isEssential: Boolean,
    val _type: String,
    val category: String,
    val isExempt: Boolean = false,
) {
    // The consent type is passed on as its ordinal, or "null" when absent
    constructor(serviceConsent: UsercentricsServiceConsent) : this(
        serviceConsent.templateId,
        serviceConsent.status,
        serviceConsent.history,
        serviceConsent.dataProcessor,
        serviceConsent.version,
        serviceConsent.isEssential,
        serviceConsent.type?.ordinal.toString(),
        serviceConsent.category,
        serviceConsent.isExempt,
    )
}
