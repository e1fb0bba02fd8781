/*
 * String and Int entries under string keys; both the SharedPreferences backend and the in-memory
 * fallback implement it.
 */
package com.usercentrics.sdk.services.deviceStorage

/**
 * A typed read returns the default when the key is absent or holds another type.
 */
internal interface KeyValueStorage {
    fun getString(key: String, defaultValue: String?): String?
    fun put(key: String, value: String)
    fun getNumber(key: String, defaultValue: Int): Int
    fun put(key: String, value: Int)
    fun deleteKey(key: String)
    fun deleteKeys(keys: List<String>)
    fun keys(): Set<String>
    fun purgeStorage()
}
