/*
 * Pairs the app's default storage with the SDK's own storage.
 */
package com.usercentrics.sdk.services.deviceStorage

internal class StorageHolder(
    val defaultKeyValueStorage: KeyValueStorage,
    val usercentricsKeyValueStorage: KeyValueStorage
)
