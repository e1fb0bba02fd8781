/*
 * Base for numbered migrations; UsercentricsDeviceStorage.Builder orders them by version and
 * records the highest one that completes.
 */
package com.usercentrics.sdk.services.deviceStorage.migrations

/**
 * One step of the storage layout. [migrate] turns the layout of version - 1 into that of
 * [version]; it runs once, when the stored storage version is below [version].
 */
internal abstract class StorageMigration(val version: Int) {
    abstract fun migrate()
}
