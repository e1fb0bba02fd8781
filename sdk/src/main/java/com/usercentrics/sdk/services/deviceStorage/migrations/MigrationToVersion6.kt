/*
 * Works on the raw JSON tree of the consents_buffer entry, so its entries are kept exactly as
 * stored.
 */
package com.usercentrics.sdk.services.deviceStorage.migrations

import com.usercentrics.sdk.core.json.JsonParser
import com.usercentrics.sdk.services.deviceStorage.StorageHolder
import com.usercentrics.sdk.services.deviceStorage.StorageKeys
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject

/**
 * Before version 6 the consents buffer was a bare JSON array of entries. Wraps it as
 * {"entries": [...]}; an unreadable buffer is dropped.
 */
internal class MigrationToVersion6(
    private val storageHolder: StorageHolder,
    private val jsonParser: JsonParser
) : StorageMigration(6) {

    override fun migrate() {
        val custom = storageHolder.usercentricsKeyValueStorage
        // No buffer means there is nothing to do.
        val buffer = custom.getString(StorageKeys.CONSENTS_BUFFER, null) ?: return
        // An object is taken as already migrated and left alone. For example, [a,b] becomes
        // {"entries":[a,b]}, while unparseable text or a bare value deletes the buffer.
        when (val element = runCatching { jsonParser.json.parseToJsonElement(buffer) }.getOrNull()) {
            is JsonArray -> custom.put(StorageKeys.CONSENTS_BUFFER, JsonObject(mapOf("entries" to element)).toString())
            is JsonObject -> Unit
            else -> custom.deleteKey(StorageKeys.CONSENTS_BUFFER)
        }
    }
}
