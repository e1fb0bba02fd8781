/*
 * Reshapes the legacy settings as a kotlinx.serialization JsonElement tree rather than through the
 * typed serializer, so every field is carried over as it was stored.
 */
package com.usercentrics.sdk.services.deviceStorage.migrations

import com.usercentrics.sdk.core.json.JsonParser
import com.usercentrics.sdk.services.deviceStorage.StorageHolder
import com.usercentrics.sdk.services.deviceStorage.StorageKeys
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

/**
 * Version 0 kept the settings in the app's default storage under "uc_settings", with "services"
 * as an object keyed by service id. Moves them to the SDK storage's "settings" with "services" as
 * a list whose entries carry their "id". An unreadable entry is dropped.
 */
internal class MigrationToVersion1(
    private val storageHolder: StorageHolder,
    private val jsonParser: JsonParser
) : StorageMigration(1) {

    override fun migrate() {
        // No legacy entry means there is nothing to migrate and nothing is deleted.
        val legacy = storageHolder.defaultKeyValueStorage.getString(LEGACY_SETTINGS_KEY, null) ?: return
        val settings = runCatching { jsonParser.json.parseToJsonElement(legacy).jsonObject }.getOrNull()
        if (settings != null) {
            val services = settings["services"]
            // Services already stored as a list, or absent, pass through unchanged.
            val reshaped = if (services is JsonObject) {
                // The map key is added as "id", replacing any "id" the entry had; for example,
                // {"abc":{"status":true}} becomes [{"status":true,"id":"abc"}].
                val list = services.map { (id, service) -> JsonObject(service.jsonObject + ("id" to JsonPrimitive(id))) }
                JsonObject(settings + ("services" to JsonArray(list)))
            } else {
                settings
            }
            // Overwrites any settings entry already in the SDK storage.
            storageHolder.usercentricsKeyValueStorage.put(StorageKeys.SETTINGS, reshaped.toString())
        }
        // Deleted last, even when the JSON could not be parsed. A throw above leaves the legacy
        // entry for the next run.
        storageHolder.defaultKeyValueStorage.deleteKey(LEGACY_SETTINGS_KEY)
    }

    private companion object {
        const val LEGACY_SETTINGS_KEY = "uc_settings"
    }
}
