/*
 * Moves cache entries out of the SDK key-value storage into IFileStorage files.
 */
package com.usercentrics.sdk.services.deviceStorage.migrations

import com.usercentrics.sdk.core.json.JsonParser
import com.usercentrics.sdk.services.deviceStorage.StorageHolder
import com.usercentrics.sdk.v2.file.IFileStorage

/**
 * Cached backend responses ("cache_<name>" entries holding JSON) grew too big for the key-value
 * storage. Moves each to the file "cache/<name>.json" of the SDK's file storage; entries that are
 * not JSON are dropped.
 */
internal class MigrationToVersion8(
    private val storageHolder: StorageHolder,
    private val jsonParser: JsonParser,
    private val fileStorage: IFileStorage
) : StorageMigration(8) {

    override fun migrate() {
        val custom = storageHolder.usercentricsKeyValueStorage
        val cacheKeys = custom.keys().filter { it.startsWith(CACHE_PREFIX) }
        cacheKeys.forEach { key ->
            val value = custom.getString(key, null)
            // Only text that parses as JSON is written; for example, "cache_settings" goes to
            // "cache/settings.json".
            if (value != null && runCatching { jsonParser.json.parseToJsonElement(value) }.isSuccess) {
                fileStorage.writeFile("$CACHE_FOLDER/${key.removePrefix(CACHE_PREFIX)}.json", value)
            }
            // Each key is deleted after its write, whether or not it was moved. A throwing
            // writeFile therefore stops the migration with that key still present for the retry.
            custom.deleteKey(key)
        }
    }

    private companion object {
        const val CACHE_PREFIX = "cache_"
        const val CACHE_FOLDER = "cache"
    }
}
