/*
 * Two KeyValueStorage backends: one wraps Android SharedPreferences, the other a ConcurrentHashMap
 * used when there is no context. Both turn a type mismatch on read into the default value. Because
 * of this, callers such as the migrations can probe a key with getString and fall back to
 * getNumber.
 */
package com.usercentrics.sdk.services.deviceStorage

import android.content.SharedPreferences

internal class SharedPreferencesKeyValueStorage(
    private val preferences: SharedPreferences
) : KeyValueStorage {

    // getString/getInt throw ClassCastException when the key holds another type.
    override fun getString(key: String, defaultValue: String?): String? =
        runCatching { preferences.getString(key, defaultValue) }.getOrDefault(defaultValue)

    override fun put(key: String, value: String) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after sees the new value.
        preferences.edit().putString(key, value).apply()
    }

    override fun getNumber(key: String, defaultValue: Int): Int =
        runCatching { preferences.getInt(key, defaultValue) }.getOrDefault(defaultValue)

    override fun put(key: String, value: Int) {
        preferences.edit().putInt(key, value).apply()
    }

    override fun deleteKey(key: String) {
        preferences.edit().remove(key).apply()
    }

    override fun deleteKeys(keys: List<String>) {
        // All removals go through one editor, so they are committed together.
        val editor = preferences.edit()
        keys.forEach { editor.remove(it) }
        editor.apply()
    }

    /**
     * Copied, so later edits do not change the returned set.
     */
    override fun keys(): Set<String> = preferences.all.keys.toSet()

    override fun purgeStorage() {
        preferences.edit().clear().apply()
    }
}

/**
 * Used when no Android context is given: the values last as long as the process.
 */
internal class InMemoryKeyValueStorage : KeyValueStorage {
    private val values = java.util.concurrent.ConcurrentHashMap<String, Any>()

    /**
     * The safe cast turns a stored Int into the default, matching the SharedPreferences backend.
     */
    override fun getString(key: String, defaultValue: String?): String? = values[key] as? String ?: defaultValue

    override fun put(key: String, value: String) {
        values[key] = value
    }

    override fun getNumber(key: String, defaultValue: Int): Int = values[key] as? Int ?: defaultValue

    override fun put(key: String, value: Int) {
        values[key] = value
    }

    override fun deleteKey(key: String) {
        values.remove(key)
    }

    override fun deleteKeys(keys: List<String>) {
        keys.forEach { values.remove(it) }
    }

    override fun keys(): Set<String> = values.keys.toSet()

    override fun purgeStorage() {
        values.clear()
    }
}
