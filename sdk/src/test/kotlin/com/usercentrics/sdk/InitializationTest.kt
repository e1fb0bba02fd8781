/*
 * Starts the SDK against the stub backend for each settings id and checks the resulting status,
 * active variant and framework data. The GDPR, TCF and CCPA settings each need a notice. TCF
 * outside GDPR accepts every service implicitly and saves it to the backend. CCPA outside its
 * region gives no notice. An unknown id fails and leaves sdk unavailable.
 */
package com.usercentrics.sdk

import com.usercentrics.sdk.models.common.UsercentricsVariant
import com.usercentrics.sdk.models.settings.UsercentricsConsentType
import consent.stubs.backend.StubLocation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class InitializationTest : SdkTestSupport() {

    @Test
    fun gdprSettingsBecomeReady() {
        val status = start("gdpr-settings")
        assertTrue(status.shouldCollectConsent)
        // These checks expect the stub backend to report a US location by default.
        assertEquals("US", status.location.countryCode)
        // Before any decision, svc-consent-storage is granted and svc-ads is denied.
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
    fun tcfWhereGdprDoesNotApplyAcceptsAllImplicitlyOnInit() {
        val status = start("tcf-outside-gdpr")
        assertFalse(status.shouldCollectConsent)
        // Every service is granted with exactly one IMPLICIT history entry. The same list is
        // stored locally and then saved to the backend.
        assertTrue(status.consents.all { it.status && it.history.single().type == UsercentricsConsentType.IMPLICIT })
        assertEquals(status.consents, sdk.getConsents())
        idleUntil { backend.savedConsents(sdk.getControllerId()).size == status.consents.size }
    }

    @Test
    fun ccpaSettingsBecomeReady() {
        assertTrue(start("ccpa-settings").shouldCollectConsent)
        assertEquals(UsercentricsVariant.CCPA, sdk.getCMPData().activeVariant)
        assertEquals(false, sdk.getUSPData().optedOut)
    }

    @Test
    fun ccpaOutsideItsRegionGivesNoNotice() {
        backend.location = StubLocation(regionCode = "NY") // the settings' region is US_CA_ONLY
        // Outside the region no consent is collected, and the USP string is 1---, meaning not
        // applicable.
        assertFalse(start("ccpa-settings").shouldCollectConsent)
        assertEquals("1---", sdk.getUSPData().uspString)
    }

    @Test
    fun unknownSettingsIdFails() {
        // An unknown settings id fails initialization, and reading sdk afterwards throws
        // IllegalStateException.
        assertTrue(initialize(UsercentricsOptions(settingsId = "no-such-settings")).isFailure)
        assertTrue(runCatching { sdk }.exceptionOrNull() is IllegalStateException)
    }
}
