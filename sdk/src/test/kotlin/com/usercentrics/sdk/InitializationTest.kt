package com.usercentrics.sdk

import com.usercentrics.sdk.models.common.UsercentricsVariant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class InitializationTest : SdkTestSupport() {

    @Test
    fun gdprSettingsBecomeReady() {
        val status = start("gdpr-settings")
        assertTrue(status.shouldCollectConsent)
        assertEquals("US", status.location.countryCode)
        assertEquals(
            mapOf("svc-consent-storage" to true, "svc-ads" to false),
            status.consents.filter { it.templateId in setOf("svc-consent-storage", "svc-ads") }.associate { it.templateId to it.status }
        )
        assertEquals(UsercentricsVariant.GDPR, sdk.getCMPData().activeVariant)
    }

    @Test
    fun tcfSettingsBecomeReady() {
        assertTrue(start("tcf-settings").shouldCollectConsent)
        assertEquals(UsercentricsVariant.TCF, sdk.getCMPData().activeVariant)
    }

    @Test
    fun ccpaSettingsBecomeReady() {
        assertTrue(start("ccpa-settings").shouldCollectConsent)
        assertEquals(UsercentricsVariant.CCPA, sdk.getCMPData().activeVariant)
        assertEquals(false, sdk.getUSPData().optedOut)
    }

    @Test
    fun unknownSettingsIdFails() {
        assertTrue(initialize(UsercentricsOptions(settingsId = "no-such-settings")).isFailure)
        assertTrue(runCatching { sdk }.exceptionOrNull() is IllegalStateException)
    }
}
