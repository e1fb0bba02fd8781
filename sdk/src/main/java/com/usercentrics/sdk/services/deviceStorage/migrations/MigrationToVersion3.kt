/*
 * Reads the stored TCF record as a loose JSON tree, so only its "tcString" field matters, and
 * writes to the default storage only.
 */
package com.usercentrics.sdk.services.deviceStorage.migrations

import com.usercentrics.sdk.core.json.JsonParser
import com.usercentrics.sdk.services.deviceStorage.StorageHolder
import com.usercentrics.sdk.services.deviceStorage.StorageKeys
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Before version 3 the TC string lived only in the SDK's "tcf" entry. Publishes it under the IAB
 * key IABTCF_TCString of the app's default storage, where other SDKs read it, unless one is
 * already there. tvOS apps share no such storage, so there nothing is copied.
 */
internal class MigrationToVersion3(
    private val storageHolder: StorageHolder,
    private val jsonParser: JsonParser,
    private val isTVOS: Boolean
) : StorageMigration(3) {

    override fun migrate() {
        if (isTVOS) return
        val default = storageHolder.defaultKeyValueStorage
        // A TC string already in the default storage always wins and is never overwritten.
        if (default.getString(StorageKeys.IAB_TCF_TC_STRING, null) != null) return
        val tcf = storageHolder.usercentricsKeyValueStorage.getString(StorageKeys.TCF, null) ?: return
        // Unparseable JSON, a missing field or a JSON null all give null here.
        val tcString = runCatching {
            jsonParser.json.parseToJsonElement(tcf).jsonObject["tcString"]?.jsonPrimitive?.contentOrNull
        }.getOrNull()
        // Blank strings are not published, and the SDK's "tcf" entry is left unmodified.
        if (!tcString.isNullOrBlank()) default.put(StorageKeys.IAB_TCF_TC_STRING, tcString)
    }
}
