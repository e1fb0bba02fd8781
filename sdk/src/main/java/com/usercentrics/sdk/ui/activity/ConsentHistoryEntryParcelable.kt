/*
 * Holds a consent history entry in a form Parcelize can write to a Parcel. from() copies the
 * entry's three fields in, and map() copies them back out unchanged.
 */
package com.usercentrics.sdk.ui.activity

import android.os.Parcelable
import com.usercentrics.sdk.UsercentricsConsentHistoryEntry
import com.usercentrics.sdk.models.settings.UsercentricsConsentType
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes and reads only the primary constructor properties, so any new field must be
 * added there and in both copy methods.
 */
@Parcelize
internal class ConsentHistoryEntryParcelable(
    private val status: Boolean,
    private val type: UsercentricsConsentType,
    private val timestampInMillis: Long
) : Parcelable {

    fun map(): UsercentricsConsentHistoryEntry {
        return UsercentricsConsentHistoryEntry(
            status,
            type,
            timestampInMillis,
        )
    }

    companion object {
        fun from(entry: UsercentricsConsentHistoryEntry): ConsentHistoryEntryParcelable {
            return ConsentHistoryEntryParcelable(
                entry.status,
                entry.type,
                entry.timestampInMillis,
            )
        }
    }
}
