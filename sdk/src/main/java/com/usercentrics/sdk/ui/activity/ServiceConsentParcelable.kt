/*
 * Holds a service consent in Parcelable form so it can be written to a Parcel, mirroring every
 * field of the SDK consent. from() copies the fields and converts each history entry through
 * ConsentHistoryEntryParcelable.from. map() reverses both steps, so a round trip keeps the history
 * list's order and values.
 */
package com.usercentrics.sdk.ui.activity

import android.os.Parcelable
import com.usercentrics.sdk.UsercentricsServiceConsent
import com.usercentrics.sdk.models.settings.UsercentricsConsentType
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes the constructor properties, including the nested list of parcelable history
 * entries. Here type is nullable, unlike in those entries.
 */
@Parcelize
internal class ServiceConsentParcelable(
    private val templateId: String,
    private val status: Boolean,
    private val history: List<ConsentHistoryEntryParcelable>,
    private val type: UsercentricsConsentType?,
    private val dataProcessor: String,
    private val version: String,
    private val isEssential: Boolean,
    private val category: String,
    private val isExempt: Boolean
) : Parcelable {

    fun map(): UsercentricsServiceConsent {
        // Arguments are passed by position, so their order must follow
        // UsercentricsServiceConsent's constructor exactly.
        return UsercentricsServiceConsent(
            templateId,
            status,
            history.map { it.map() },
            type,
            dataProcessor,
            version,
            isEssential,
            category,
            isExempt
        )
    }

    companion object {
        fun from(service: UsercentricsServiceConsent): ServiceConsentParcelable {
            return ServiceConsentParcelable(
                service.templateId,
                service.status,
                service.history.map { ConsentHistoryEntryParcelable.from(it) },
                service.type,
                service.dataProcessor,
                service.version,
                service.isEssential,
                service.category,
                service.isExempt
            )
        }
    }
}
