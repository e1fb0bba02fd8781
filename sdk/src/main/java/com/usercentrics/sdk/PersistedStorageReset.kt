package com.usercentrics.sdk

import android.content.Context
import com.usercentrics.sdk.core.application.buildDeviceStorage
import com.usercentrics.sdk.core.json.JsonParser
import com.usercentrics.sdk.log.MainLoggerWriter
import com.usercentrics.sdk.log.UsercentricsLoggerImpl
import com.usercentrics.sdk.models.common.UsercentricsLoggerLevel
import com.usercentrics.sdk.services.deviceStorage.KeyValueStorageProvider
import com.usercentrics.sdk.v2.file.FileStorageResolver
import com.usercentrics.sdk.v2.file.IFileStorage

/**
 * Clears all persisted Usercentrics storage (KeyValueStorage + FileStorage).
 *
 * Builds the device storage the same way as [buildDeviceStorage] so that
 * the same namespaces/files are cleared.
 */
internal fun resetPersistedStorage(context: Context?) {
    val storageProvider = KeyValueStorageProvider(context)
    val fileStorage: IFileStorage = FileStorageResolver().buildFileStorage(context)
    // Level NONE keeps the reset from writing any log output.
    val logger = UsercentricsLoggerImpl(UsercentricsLoggerLevel.NONE, MainLoggerWriter())

    val storage = buildDeviceStorage(
        storageProvider.provideDefault(),
        storageProvider.provideCustom("usercentrics"),
        fileStorage,
        logger,
        JsonParser()
    )

    // Clears the key-value entries first; the files are removed in a separate step.
    storage.clear()
    fileStorage.rmAll()
}
