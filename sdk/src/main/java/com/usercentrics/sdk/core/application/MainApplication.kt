/*
 * Builds the DeviceStorage that the SDK reads and writes, and registers storage migrations from
 * version 1 through 8 on the builder. resetPersistedStorage calls this same function, so a reset
 * clears exactly the stores built here.
 */
package com.usercentrics.sdk.core.application

import com.usercentrics.sdk.isTVOS
import com.usercentrics.sdk.core.json.JsonParser
import com.usercentrics.sdk.log.UsercentricsLogger
import com.usercentrics.sdk.services.deviceStorage.DeviceStorage
import com.usercentrics.sdk.services.deviceStorage.KeyValueStorage
import com.usercentrics.sdk.services.deviceStorage.StorageHolder
import com.usercentrics.sdk.services.deviceStorage.UsercentricsDeviceStorage
import com.usercentrics.sdk.services.deviceStorage.migrations.MigrationToVersion1
import com.usercentrics.sdk.services.deviceStorage.migrations.MigrationToVersion2
import com.usercentrics.sdk.services.deviceStorage.migrations.MigrationToVersion3
import com.usercentrics.sdk.services.deviceStorage.migrations.MigrationToVersion4
import com.usercentrics.sdk.services.deviceStorage.migrations.MigrationToVersion5
import com.usercentrics.sdk.services.deviceStorage.migrations.MigrationToVersion6
import com.usercentrics.sdk.services.deviceStorage.migrations.MigrationToVersion7
import com.usercentrics.sdk.services.deviceStorage.migrations.MigrationToVersion8
import com.usercentrics.sdk.v2.file.IFileStorage

internal fun buildDeviceStorage(
    defaultKeyValueStorage: KeyValueStorage,
    customKeyValueStorage: KeyValueStorage,
    fileStorage: IFileStorage,
    logger: UsercentricsLogger,
    jsonParser: JsonParser
): DeviceStorage {
    // One holder instance is shared by the builder and all eight migrations, so every one of them
    // works on the same default and custom key-value stores.
    val storageHolder = StorageHolder(defaultKeyValueStorage, customKeyValueStorage)
    // Migrations are added in ascending version order. isTVOS() is evaluated once, at build time,
    // and only MigrationToVersion3 receives it. Only MigrationToVersion8 receives fileStorage.
    return UsercentricsDeviceStorage.Builder(
        storageHolder = storageHolder,
        logger = logger,
        jsonParser = jsonParser
    )
        .addMigration(MigrationToVersion1(storageHolder, jsonParser))
        .addMigration(MigrationToVersion2(storageHolder))
        .addMigration(MigrationToVersion3(storageHolder, jsonParser, isTVOS()))
        .addMigration(MigrationToVersion4(storageHolder))
        .addMigration(MigrationToVersion5(storageHolder))
        .addMigration(MigrationToVersion6(storageHolder, jsonParser))
        .addMigration(MigrationToVersion7(storageHolder))
        .addMigration(MigrationToVersion8(storageHolder, jsonParser, fileStorage))
        .build()
}
