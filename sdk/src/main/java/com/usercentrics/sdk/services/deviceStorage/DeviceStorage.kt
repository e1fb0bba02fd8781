/*
 * The SDK's persistence contract. JSON-backed settings, TCF data and the consents buffer sit in
 * the SDK's own storage, while the US Privacy string sits in the app's default storage.
 */
package com.usercentrics.sdk.services.deviceStorage

import com.usercentrics.sdk.services.deviceStorage.models.ConsentsBuffer
import com.usercentrics.sdk.services.deviceStorage.models.StorageSettings
import com.usercentrics.sdk.services.deviceStorage.models.StorageTCF

internal interface DeviceStorage {
    /** The app's default storage, for the IAB keys other SDKs read. */
    val defaultKeyValueStorage: KeyValueStorage

    /**
     * Stored as the number 1 or 0 under cop_subscription_active.
     */
    var consentOrPaySubscriptionActive: Boolean

    /** Removes the SDK's entries from both storages; files go through IFileStorage.rmAll. */
    fun clear()

    fun lastInteractionTimestamp(): Long?

    fun fetchSettings(): StorageSettings
    fun saveSettings(settings: StorageSettings)

    fun fetchTCFData(): StorageTCF
    fun saveTCFData(tcfData: StorageTCF)

    /**
     * Null when nothing is stored under IABUSPrivacy_String.
     */
    fun getCCPAString(): String?
    fun setCCPAString(value: String)

    fun getABTestingVariant(): String?
    fun setABTestingVariant(variant: String)

    fun getConsentBuffer(): ConsentsBuffer
    fun setConsentBuffer(buffer: ConsentsBuffer)
}
