/*
 * Checks the upgrades that building DeviceStorage runs over existing preferences. Each test writes
 * keys into the app's default preferences and the SDK's usercentrics file, then calls
 * RuleFixtures.storage, which runs every migration above the stored storage_version. It then
 * inspects both files and the cache directory. Robolectric gives each test a fresh application, so
 * the preferences start empty.
 */
package com.usercentrics.sdk.services.deviceStorage

import android.content.Context
import com.usercentrics.sdk.RuleFixtures
import com.usercentrics.sdk.core.json.json
import com.usercentrics.sdk.models.settings.UsercentricsConsentAction
import com.usercentrics.sdk.models.settings.UsercentricsConsentType
import com.usercentrics.sdk.services.deviceStorage.models.ConsentsBufferEntry
import com.usercentrics.sdk.v2.consent.data.DataTransferObject
import com.usercentrics.sdk.v2.consent.data.DataTransferObjectConsent
import com.usercentrics.sdk.v2.consent.data.DataTransferObjectSettings
import com.usercentrics.sdk.v2.consent.data.SaveConsentsData
import kotlinx.serialization.builtins.ListSerializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class StorageMigrationsTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The default preferences file, which holds the version-zero uc_ keys and the IAB keys.
     */
    private val default = app.getSharedPreferences("${app.packageName}_preferences", Context.MODE_PRIVATE)
    private val custom = app.getSharedPreferences("usercentrics", Context.MODE_PRIVATE)

    @Test
    fun versionZeroKeysGoThroughAllEightMigrationsInOrder() {
        val entry = ConsentsBufferEntry(1_700_000_000, SaveConsentsData(DataTransferObject("1.0",
            DataTransferObjectConsent(UsercentricsConsentAction.ACCEPT_ALL_SERVICES, UsercentricsConsentType.EXPLICIT),
            DataTransferObjectSettings("gdpr-settings", "c1", "en", "1.0"), emptyList(), 1_700_000_000)))
        // Migration 2 moves each uc_ key, and then the migration named in its note reshapes it.
        // The assertions show that every uc_ key leaves the default file, and only IAB keys and
        // the host's key remain there.
        default.edit()
            .putString("uc_settings", """{"controllerId":"c1","id":"gdpr-settings","services":{"svc-a":{"status":true,"processorId":"p1"}}}""")
            .putString("uc_tcf", """{"tcString":"CPtcString"}""") // 2 moves it, 3 publishes the TC string
            .putString("uc_ccpa_string", "1YNN") // 2, then 4
            .putString("uc_variant", "B") // 2, then 5
            .putString("uc_consents_buffer", json.encodeToString(ListSerializer(ConsentsBufferEntry.serializer()), listOf(entry))) // 2, then 6
            .putString("uc_cop_subscription_active", "true") // 2, then 7
            .putString("uc_cache_translations", """{"a":1}""") // 2, then 8
            .putString("uc_cache_broken", "not json")
            .putString("host_key", "kept")
            .commit()

        val storage = RuleFixtures.storage(app)

        val settings = storage.fetchSettings()
        assertEquals("c1" to listOf("svc-a"), settings.controllerId to settings.services.map { it.id })
        assertEquals(true to "p1", settings.services.single().let { it.status to it.processorId })
        assertEquals("CPtcString", default.getString("IABTCF_TCString", null))
        assertEquals("1YNN", storage.getCCPAString())
        assertEquals("B", storage.getABTestingVariant())
        assertEquals(listOf(entry), storage.getConsentBuffer().entries)
        assertTrue(storage.consentOrPaySubscriptionActive)
        val cache = File(app.filesDir, "usercentrics/cache")
        // Cache entries become files named after the key without its uc_cache_ prefix. An entry
        // that isn't valid JSON is dropped and no file is written for it.
        assertEquals("""{"a":1}""", File(cache, "translations.json").readText())
        assertFalse(File(cache, "broken.json").exists())
        assertEquals(
            setOf("storage_version", "settings", "tcf", "ab_testing_variant", "consents_buffer", "cop_subscription_active"),
            custom.all.keys
        )
        assertEquals(8, custom.getInt("storage_version", 0))
        // The CCPA string ends up under IABUSPrivacy_String in the default file, not in the SDK's
        // own file.
        assertEquals(setOf("IABTCF_TCString", "IABUSPrivacy_String", "host_key"), default.all.keys)
    }

    @Test
    fun onlyTheMigrationsAboveTheStoredVersionRunAndOnlyOnce() {
        // Version 4 marks migrations 1 to 4 as done, so only 5 to 8 run here.
        custom.edit().putInt("storage_version", 4)
            .putString("ccpa_string", "1YYN") // migration 4 already ran: left alone
            .putString("variant", "X")
            .putString("cop_subscription_active", "false")
            .commit()

        val storage = RuleFixtures.storage(app)
        assertEquals("X", storage.getABTestingVariant())
        // Migration 7 turns the stored string false into the Int 0, as the raw map shows.
        assertEquals(0, custom.all["cop_subscription_active"])
        // getCCPAString doesn't read ccpa_string, so it returns null even though the key is kept.
        assertNull(storage.getCCPAString())
        assertEquals("1YYN", custom.getString("ccpa_string", null))
        assertEquals(8, custom.getInt("storage_version", 0))

        custom.edit().putString("variant", "Y").commit()
        // With storage_version now 8, the rename of variant to ab_testing_variant doesn't run
        // again, so the newly written variant stays where it is.
        RuleFixtures.storage(app)
        assertEquals("X", custom.getString("ab_testing_variant", null))
        assertEquals("Y", custom.getString("variant", null))
    }

    @Test
    fun clearRemovesTheSdkAndIabKeysButNotTheHostsKeys() {
        val storage = RuleFixtures.storage(app)
        storage.setABTestingVariant("B")
        storage.setCCPAString("1YNN")
        default.edit().putString("IABTCF_TCString", "CP").putInt("IABTCF_gdprApplies", 1)
            .putString("IABGPP_HDR_GppString", "DBABLA").putString("host_key", "kept").putString("IABTCFX", "host").commit()

        storage.clear()
        assertTrue(custom.all.isEmpty())
        // IABTCFX survives, so clear removes the IAB keys by their known prefixes and not every
        // key that starts with IAB. The host's own key is kept.
        assertEquals(setOf("host_key", "IABTCFX"), default.all.keys)
    }
}
