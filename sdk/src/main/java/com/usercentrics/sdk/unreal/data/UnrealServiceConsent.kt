/*
 * Holds a serializable copy of one service's consent state, copied from a
 * UsercentricsServiceConsent, with the consent type stored as the text of its enum ordinal.
 */
package com.usercentrics.sdk.unreal.data

import com.usercentrics.sdk.UsercentricsConsentHistoryEntry
import com.usercentrics.sdk.UsercentricsServiceConsent
import kotlinx.serialization.Serializable

@Serializable
data class UnrealServiceConsent(
    val templateId: String,
    val status: Boolean,
    val history: List<UsercentricsConsentHistoryEntry>,
    val dataProcessor: String,
    val version: String,
    val isEssential: Boolean,
    val _type: String,
    val category: String
) {
    /**
     * Copies every field unchanged except type, whose ordinal becomes a string: the first enum
     * constant gives "0", and a null type gives the text "null", because Kotlin's toString on a
     * null receiver returns that word.
     */
    constructor(serviceConsent : UsercentricsServiceConsent) : this (
        serviceConsent.templateId,
        serviceConsent.status,
        serviceConsent.history,
        serviceConsent.dataProcessor,
        serviceConsent.version,
        serviceConsent.isEssential,
        serviceConsent.type?.ordinal.toString(),
        serviceConsent.category
    )
}
