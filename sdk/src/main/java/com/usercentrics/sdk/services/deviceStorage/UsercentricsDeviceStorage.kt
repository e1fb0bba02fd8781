/*
 * Implements DeviceStorage on top of the two storages in StorageHolder. Structured records are
 * JSON-encoded with kotlinx.serialization into the SDK storage, while the US Privacy string goes
 * to the app's default storage. Builder creates the instance only after bringing the stored layout
 * up to date with the registered migrations.
 */
package com.usercentrics.sdk.services.deviceStorage

import com.usercentrics.sdk.core.json.JsonParser
import com.usercentrics.sdk.log.UsercentricsLogger
import com.usercentrics.sdk.services.deviceStorage.migrations.StorageMigration
import com.usercentrics.sdk.services.deviceStorage.models.ConsentsBuffer
import com.usercentrics.sdk.services.deviceStorage.models.StorageSettings
import com.usercentrics.sdk.services.deviceStorage.models.StorageTCF
import kotlinx.serialization.KSerializer

internal class UsercentricsDeviceStorage(
    private val storageHolder: StorageHolder,
    private val logger: UsercentricsLogger,
    private val jsonParser: JsonParser
) : DeviceStorage {

    /**
     * Read through the holder on every access rather than cached.
     */
    private val storage: KeyValueStorage
        get() = storageHolder.usercentricsKeyValueStorage

    override val defaultKeyValueStorage: KeyValueStorage
        get() = storageHolder.defaultKeyValueStorage

    /**
     * Any stored number other than 1, including a missing key, reads as false.
     */
    override var consentOrPaySubscriptionActive: Boolean
        get() = storage.getNumber(StorageKeys.CONSENT_OR_PAY_SUBSCRIPTION_ACTIVE, 0) == 1
        set(value) = storage.put(StorageKeys.CONSENT_OR_PAY_SUBSCRIPTION_ACTIVE, if (value) 1 else 0)

    override fun clear() {
        // The SDK storage is wiped whole. From the app's default storage, only IABUSPrivacy_String
        // and keys starting with IABTCF_ or IABGPP_ are removed, leaving the app's own entries.
        storage.purgeStorage()
        val iabKeys = defaultKeyValueStorage.keys().filter { key ->
            key == StorageKeys.IAB_US_PRIVACY_STRING || StorageKeys.IAB_PREFIXES.any { key.startsWith(it) }
        }
        defaultKeyValueStorage.deleteKeys(iabKeys)
    }

    override fun lastInteractionTimestamp(): Long? = fetchSettings().lastInteractionTimestamp

    /**
     * An absent or undecodable record yields an empty StorageSettings, so callers never get null.
     */
    override fun fetchSettings(): StorageSettings =
        read(StorageKeys.SETTINGS, StorageSettings.serializer()) ?: StorageSettings()

    override fun saveSettings(settings: StorageSettings) =
        write(StorageKeys.SETTINGS, StorageSettings.serializer(), settings)

    override fun fetchTCFData(): StorageTCF = read(StorageKeys.TCF, StorageTCF.serializer()) ?: StorageTCF()

    override fun saveTCFData(tcfData: StorageTCF) = write(StorageKeys.TCF, StorageTCF.serializer(), tcfData)

    override fun getCCPAString(): String? =
        defaultKeyValueStorage.getString(StorageKeys.IAB_US_PRIVACY_STRING, null)

    override fun setCCPAString(value: String) =
        defaultKeyValueStorage.put(StorageKeys.IAB_US_PRIVACY_STRING, value)

    override fun getABTestingVariant(): String? = storage.getString(StorageKeys.AB_TESTING_VARIANT, null)

    override fun setABTestingVariant(variant: String) = storage.put(StorageKeys.AB_TESTING_VARIANT, variant)

    override fun getConsentBuffer(): ConsentsBuffer =
        read(StorageKeys.CONSENTS_BUFFER, ConsentsBuffer.serializer()) ?: ConsentsBuffer(emptyList())

    override fun setConsentBuffer(buffer: ConsentsBuffer) =
        write(StorageKeys.CONSENTS_BUFFER, ConsentsBuffer.serializer(), buffer)

    // A missing entry gives null; an unreadable one is logged and also gives null.
    private fun <T> read(key: String, serializer: KSerializer<T>): T? {
        // getString also returns null when the key holds a number, so such an entry reads as
        // missing.
        val value = storage.getString(key, null) ?: return null
        return runCatching { jsonParser.json.decodeFromString(serializer, value) }
            .onFailure { logger.error("Failed to read the stored '$key'", it) }
            .getOrNull()
    }

    private fun <T> write(key: String, serializer: KSerializer<T>, value: T) {
        storage.put(key, jsonParser.json.encodeToString(serializer, value))
    }

    /**
     * Runs, in version order, the migrations above the stored storage version, then stores the
     * version reached. A failing migration is logged and stops the run, so it is retried on the
     * next start.
     */
    class Builder(
        private val storageHolder: StorageHolder,
        private val logger: UsercentricsLogger,
        private val jsonParser: JsonParser
    ) {
        private val migrations = mutableListOf<StorageMigration>()

        fun addMigration(migration: StorageMigration): Builder {
            migrations.add(migration)
            return this
        }

        fun build(): DeviceStorage {
            val storage = storageHolder.usercentricsKeyValueStorage
            // Storage with no version entry counts as version 0, so every migration runs.
            val storedVersion = storage.getNumber(StorageKeys.STORAGE_VERSION, 0)
            var version = storedVersion
            // Sorting makes the run independent of addMigration order. For example, stored version
            // 2 with migrations 1 to 8 runs 3 to 8; if 5 fails, the run stops with version 4
            // stored.
            for (migration in migrations.sortedBy { it.version }) {
                // A second migration with an already reached version is skipped.
                if (migration.version <= version) continue
                try {
                    migration.migrate()
                    version = migration.version
                } catch (ex: Throwable) {
                    logger.error("Storage migration to version ${migration.version} failed", ex)
                    break
                }
            }
            // Written only when some migration succeeded, so an up-to-date storage sees no write.
            if (version != storedVersion) storage.put(StorageKeys.STORAGE_VERSION, version)
            return UsercentricsDeviceStorage(storageHolder, logger, jsonParser)
        }
    }
}
