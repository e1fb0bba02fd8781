/*
 * Chooses a backend per storage name: SharedPreferences when a context is present, otherwise an
 * in-memory map that lasts only as long as the process.
 */
package com.usercentrics.sdk.services.deviceStorage

import android.content.Context

internal class KeyValueStorageProvider(private val context: Context?) {

    /**
     * The app's default preferences, where the IAB keys (IABTCF_*, IABUSPrivacy_String, IABGPP_*)
     * live for other SDKs to read.
     */
    fun provideDefault(): KeyValueStorage = provide(context?.let { "${it.packageName}_preferences" })

    fun provideCustom(name: String): KeyValueStorage = provide(name)

    /**
     * A null context gives a fresh InMemoryKeyValueStorage on every call, so two calls share no
     * values.
     */
    private fun provide(name: String?): KeyValueStorage {
        val preferences = name?.let { context?.getSharedPreferences(it, Context.MODE_PRIVATE) }
        return preferences?.let { SharedPreferencesKeyValueStorage(it) } ?: InMemoryKeyValueStorage()
    }
}
