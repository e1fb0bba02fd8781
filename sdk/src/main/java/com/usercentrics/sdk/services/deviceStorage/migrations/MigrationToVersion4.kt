/*
 * The string is moved as it is, with no parsing or validation.
 */
package com.usercentrics.sdk.services.deviceStorage.migrations

import com.usercentrics.sdk.services.deviceStorage.StorageHolder
import com.usercentrics.sdk.services.deviceStorage.StorageKeys

/**
 * Moves the US Privacy (CCPA) string from the SDK storage's "ccpa_string" to the IAB key
 * IABUSPrivacy_String of the app's default storage, unless that key is already set.
 */
internal class MigrationToVersion4(
    private val storageHolder: StorageHolder
) : StorageMigration(4) {

    override fun migrate() {
        val custom = storageHolder.usercentricsKeyValueStorage
        val default = storageHolder.defaultKeyValueStorage
        val ccpaString = custom.getString(LEGACY_CCPA_KEY, null) ?: return
        // An IAB value already present wins; the legacy copy is discarded either way.
        if (default.getString(StorageKeys.IAB_US_PRIVACY_STRING, null) == null) {
            default.put(StorageKeys.IAB_US_PRIVACY_STRING, ccpaString)
        }
        // Deleting last means a failed put leaves the legacy key for the next run.
        custom.deleteKey(LEGACY_CCPA_KEY)
    }

    private companion object {
        const val LEGACY_CCPA_KEY = "ccpa_string"
    }
}
