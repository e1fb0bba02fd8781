/*
 * Converts legacy service and history models into the public consent records, mapping each history
 * entry through mapHistoryEntry while keeping the list order.
 */
@file:JvmName("UsercentricsServiceConsentKt")

package com.usercentrics.sdk

import com.usercentrics.sdk.models.settings.LegacyConsentHistoryEntry
import com.usercentrics.sdk.models.settings.LegacyService

fun LegacyService.mapConsent(): UsercentricsServiceConsent {
    // The type is taken from the last history entry, so an empty history yields null, and a null
    // isExempt becomes false.
    return UsercentricsServiceConsent(
        templateId = this.id,
        status = this.consent.status,
        history = this.consent.history.map { it.mapHistoryEntry() },
        type = this.consent.history.lastOrNull()?.type,
        dataProcessor = this.name,
        version = this.version,
        isEssential = this.isEssential,
        category = this.categorySlug,
        isExempt = this.isExempt ?: false
    )
}

fun LegacyConsentHistoryEntry.mapHistoryEntry(): UsercentricsConsentHistoryEntry {
    return UsercentricsConsentHistoryEntry(
        status = this.status,
        type = this.type,
        timestampInMillis = this.timestampInMillis
    )
}
