/*
 * Serializable stored form of one consent history entry that converts both ways with
 * LegacyConsentHistoryEntry. Status, language and the millisecond timestamp are copied unchanged,
 * while action and type go through the conversion functions of StorageConsentAction and
 * StorageConsentType.
 */
package com.usercentrics.sdk.services.deviceStorage.models

import com.usercentrics.sdk.models.settings.LegacyConsentHistoryEntry
import kotlinx.serialization.Serializable

@Serializable
internal data class StorageConsentHistory(
    val action: StorageConsentAction,
    val status: Boolean,
    val type: StorageConsentType,
    val language: String,
    val timestampInMillis: Long
) {
    /**
     * Builds the legacy entry using toConsentAction and toConsentType for the two mapped fields.
     */
    fun toConsentHistory(): LegacyConsentHistoryEntry {
        return LegacyConsentHistoryEntry(
            action = action.toConsentAction(),
            status = status,
            type = type.toConsentType(),
            language = language,
            timestampInMillis = timestampInMillis
        )
    }

    companion object {
        /**
         * Inverse of toConsentHistory: a round trip keeps every field only if the action and type
         * mappings undo each other.
         */
        fun fromConsentHistory(consentHistory: LegacyConsentHistoryEntry): StorageConsentHistory {
            return StorageConsentHistory(
                action = StorageConsentAction.fromConsentAction(consentHistory.action),
                status = consentHistory.status,
                type = StorageConsentType.fromConsentType(consentHistory.type),
                language = consentHistory.language,
                timestampInMillis = consentHistory.timestampInMillis
            )
        }
    }
}
