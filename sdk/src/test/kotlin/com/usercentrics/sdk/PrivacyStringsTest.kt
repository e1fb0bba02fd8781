/*
 * Runs the CCPA and Additional Consent Mode services directly on fixture storage, without starting
 * the SDK, and pins the exact strings they produce. CCPA is wired by hand to GPP and a fixed
 * location, then re-initialized to cover stored state, a missing agreement and missing settings.
 * ACM is initialized from a stored AC string under v2 and v1 settings, and then with default
 * settings, after each decision. Each step checks the string returned and what is stored.
 */
package com.usercentrics.sdk

import com.usercentrics.sdk.acm.AdditionalConsentModeService
import com.usercentrics.sdk.models.ccpa.CCPAData
import com.usercentrics.sdk.services.api.NetworkResolver
import com.usercentrics.sdk.services.ccpa.CCPAService
import com.usercentrics.sdk.services.deviceStorage.InMemoryKeyValueStorage
import com.usercentrics.sdk.services.gpp.Gpp
import com.usercentrics.sdk.services.gpp.GppInitializer
import com.usercentrics.sdk.services.tcf.interfaces.AdTechProviderDecision
import com.usercentrics.sdk.v2.location.data.UsercentricsLocation
import com.usercentrics.sdk.v2.location.service.ILocationService
import com.usercentrics.sdk.v2.settings.data.TCF2Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class PrivacyStringsTest : SdkTestSupport() {

    @Test
    fun uspStringFollowsTheOptOutAndIsNotApplicableWithoutCcpa() {
        val storage = RuleFixtures.storage(app)
        val gpp = Gpp(storage.defaultKeyValueStorage, RuleFixtures.logger)
        // The location is fixed to US/CA for the CCPA service.
        val californian = object : ILocationService {
            override fun getLocation() = UsercentricsLocation(countryCode = "US", regionCode = "CA")
        }
        val gppInitializer = GppInitializer(gpp, californian, RuleFixtures.logger)
        val ccpa = CCPAService(storage, gppInitializer)
        val settings = RuleFixtures.settings("ccpa-settings").data.ccpa!!
        // GPP is initialized with the same CCPA settings, so the opt-out saved below can be read
        // back from the usnat section.
        gppInitializer.initialize(settings, gppEnabled = true)

        ccpa.initialize(settings.copy(iabAgreementExists = true))
        // With the IAB agreement the string is 1YNY: version 1, notice given, not opted out, LSPA
        // covered.
        assertEquals(CCPAData(1, noticeGiven = true, optedOut = false, lspact = true, uspString = "1YNY"), ccpa.getUSPData())
        // Opting out turns the third character to Y and sets usnat SaleOptOut to 1.
        assertEquals("1YYY", ccpa.saveOptOutForCCPA(true).uspString)
        assertEquals(1, gpp.getGppData().sections["usnat"]!!["SaleOptOut"])
        ccpa.initialize(settings) // a restart keeps the stored opt-out
        // Without iabAgreementExists the last character becomes N, while the stored opt-out Y
        // stays.
        assertEquals("1YYN", storage.getCCPAString())
        assertTrue(ccpa.isOptedOut())
        // Opting back in turns the third character back to N.
        assertEquals("1YNN", ccpa.saveOptOutForCCPA(false).uspString)

        ccpa.initialize(null)
        // Without CCPA settings, every field except the version is null and the string is 1---.
        assertEquals(CCPAData(1, null, null, null, "1---"), ccpa.getUSPData())
        assertFalse(ccpa.isOptedOut())
        storage.setCCPAString("1YX")
        // While CCPA has no settings, a value written to storage does not change the reported
        // 1---.
        assertEquals("1---", ccpa.getUSPData().uspString)
    }

    @Test
    fun acStringListsTheConsentedAndTheDisclosedProviders() {
        val storage = InMemoryKeyValueStorage()
        val acm = AdditionalConsentModeService(RuleFixtures.syncRequests, NetworkResolver(), storage, RuleFixtures.logger)
        // ACM v2 is on with four selected providers; id 999 has no entry in the provider data, as
        // the check further down shows.
        val tcf2 = TCF2Settings(acmV2Enabled = true, selectedATPIds = listOf(41, 1, 35, 999))

        acm.initialize(tcf2, storedAcString = "2~35.41.7~dv.1") // 7 is no longer selected
        // 7 is dropped, 35 and 41 keep their consent, and the other selected ids, 1 and 999, are
        // listed as disclosed after dv. in ascending order.
        assertEquals("2~35.41~dv.1.999", acm.getAcString())
        // The decisions move 1 into the consented part and 41 into the disclosed part, and both
        // parts stay sorted.
        assertEquals("2~1.35~dv.41.999", acm.saveDecisions(listOf(AdTechProviderDecision(1, true), AdTechProviderDecision(41, false))))
        // The saved string is also written under IABTCF_AddtlConsent.
        assertEquals("2~1.35~dv.41.999", storage.getString("IABTCF_AddtlConsent", null))
        assertEquals(listOf(1 to true, 35 to true, 41 to false), acm.getData().adTechProviders.map { it.id to it.consent }) // 999 is not listed
        // Deny all leaves the consented part empty, so 2~~dv. is followed by every selected id.
        assertEquals("2~~dv.1.35.41.999", acm.denyAll())

        acm.initialize(tcf2.copy(acmV2Enabled = false), storedAcString = "2~1.35~dv.41.999")
        // With v2 off the string takes the 1~ form, listing only the consented ids without a
        // disclosed part.
        assertEquals("1~1.35", acm.getAcString())
        // Accept all under v1 consents all four selected ids.
        assertEquals("1~1.35.41.999", acm.acceptAll())

        acm.initialize(TCF2Settings(), storedAcString = "1~1.35")
        // With default TCF2Settings the AC string is empty and IABTCF_AddtlConsent is removed from
        // storage.
        assertEquals("", acm.getAcString())
        assertNull(storage.getString("IABTCF_AddtlConsent", null))
    }
}
