/*
 * Converts one flag's stored type within the SDK storage.
 */
package com.usercentrics.sdk.services.deviceStorage.migrations

import com.usercentrics.sdk.services.deviceStorage.StorageHolder
import com.usercentrics.sdk.services.deviceStorage.StorageKeys

/**
 * The consent-or-pay subscription flag was stored as the text "true"/"false"; it becomes the
 * number 1/0.
 */
internal class MigrationToVersion7(
    private val storageHolder: StorageHolder
) : StorageMigration(7) {

    override fun migrate() {
        val custom = storageHolder.usercentricsKeyValueStorage
        val key = StorageKeys.CONSENT_OR_PAY_SUBSCRIPTION_ACTIVE
        // A flag already stored as a number reads as null here, so it is left as it is.
        val text = custom.getString(key, null) ?: return
        custom.deleteKey(key)
        // toBoolean is true only for "true", ignoring case; any other text becomes 0.
        custom.put(key, if (text.toBoolean()) 1 else 0)
    }
}
