/*
 * Moves legacy entries between the two storages while keeping each value's stored type.
 */
package com.usercentrics.sdk.services.deviceStorage.migrations

import com.usercentrics.sdk.services.deviceStorage.StorageHolder

/**
 * Moves the SDK's remaining version-0 entries ("uc_" keys, e.g. "uc_tcf") from the app's default
 * storage to the SDK storage, without the prefix.
 */
internal class MigrationToVersion2(
    private val storageHolder: StorageHolder
) : StorageMigration(2) {

    override fun migrate() {
        val default = storageHolder.defaultKeyValueStorage
        val custom = storageHolder.usercentricsKeyValueStorage
        val legacyKeys = default.keys().filter { it.startsWith(LEGACY_PREFIX) }
        legacyKeys.forEach { key ->
            val name = key.removePrefix(LEGACY_PREFIX)
            val text = default.getString(key, null)
            // getString gives null for a non-text entry, which is then copied as a number; a value
            // that is neither becomes 0.
            if (text != null) custom.put(name, text) else custom.put(name, default.getNumber(key, 0))
        }
        // Removal comes after all copies, so a failure midway leaves every legacy key for a retry.
        default.deleteKeys(legacyKeys)
    }

    private companion object {
        const val LEGACY_PREFIX = "uc_"
    }
}
