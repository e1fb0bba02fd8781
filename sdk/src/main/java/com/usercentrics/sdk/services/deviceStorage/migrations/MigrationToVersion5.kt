/*
 * A plain key rename inside the SDK storage.
 */
package com.usercentrics.sdk.services.deviceStorage.migrations

import com.usercentrics.sdk.services.deviceStorage.StorageHolder
import com.usercentrics.sdk.services.deviceStorage.StorageKeys

/**
 * Renames the A/B testing variant key "variant" to "ab_testing_variant".
 */
internal class MigrationToVersion5(
    private val storageHolder: StorageHolder
) : StorageMigration(5) {

    override fun migrate() {
        val custom = storageHolder.usercentricsKeyValueStorage
        val variant = custom.getString(LEGACY_VARIANT_KEY, null) ?: return
        // Any value already under ab_testing_variant is overwritten by the legacy one.
        custom.put(StorageKeys.AB_TESTING_VARIANT, variant)
        // The put comes first, so the variant is never absent from both keys.
        custom.deleteKey(LEGACY_VARIANT_KEY)
    }

    private companion object {
        const val LEGACY_VARIANT_KEY = "variant"
    }
}
