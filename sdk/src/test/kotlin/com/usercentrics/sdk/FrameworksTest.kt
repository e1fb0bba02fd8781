/*
 * Checks the strings the SDK builds for each privacy framework after a decision. TCF data comes
 * through the callback-only getTCFData and its TC string is decoded with TCString. The ACM data
 * follows the TCF decision, the USP string follows the CCPA opt-out, and a GPP field set by name
 * is read back by decoding the usnat section.
 */
package com.usercentrics.sdk

import com.usercentrics.gpp.core.sections.UsNatSection
import com.usercentrics.sdk.models.settings.UsercentricsConsentType.EXPLICIT
import com.usercentrics.sdk.services.tcf.TCFDecisionUILayer.FIRST_LAYER
import com.usercentrics.sdk.services.tcf.interfaces.TCFData
import com.usercentrics.tcf.core.TCString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class FrameworksTest : SdkTestSupport() {

    /**
     * Wraps the callback-only getTCFData; its failure argument is ignored.
     */
    private fun tcfData(): TCFData = awaitCallback<TCFData> { ok, _ -> sdk.getTCFData(ok) }.getOrThrow()

    @Test
    fun acceptAllForTcfMakesATcStringWithTheConsents() {
        start("tcf-settings")
        // The CMP id set before deciding must reappear as the decoded string's cmpId.
        sdk.setCMPId(42)
        assertTrue(sdk.acceptAllForTCF(FIRST_LAYER, EXPLICIT).all { it.status })
        val data = tcfData()
        // The decoded consent vectors list ids in ascending order. They must equal the ids the SDK
        // reports as consented, in the same order.
        val decoded = TCString.decode(data.tcString)
        assertEquals(data.purposes.filter { it.consent == true }.map { it.id }, decoded.purposeConsents.toList())
        assertEquals(data.vendors.filter { it.consent == true }.map { it.id }, decoded.vendorConsents.toList())
        // Without this check the two equalities would also pass if nothing were consented.
        assertTrue(decoded.purposeConsents.size > 0)
        assertEquals(42, decoded.cmpId)
    }

    @Test
    fun denyAllForTcfWithdrawsEveryConsent() {
        start("tcf-settings")
        sdk.acceptAllForTCF(FIRST_LAYER, EXPLICIT)
        // Deny after accept must empty both consent vectors, and size counts only the ids that are
        // set.
        sdk.denyAllForTCF(FIRST_LAYER, EXPLICIT)
        val decoded = TCString.decode(tcfData().tcString)
        assertEquals(0, decoded.purposeConsents.size)
        assertEquals(0, decoded.vendorConsents.size)
    }

    @Test
    fun additionalConsentModeFollowsTheTcfDecision() {
        start("tcf-settings")
        sdk.acceptAllForTCF(FIRST_LAYER, EXPLICIT)
        val data = sdk.getAdditionalConsentModeData()
        // After a TCF accept, the AC string takes the 2~ form and every ad tech provider is
        // consented.
        assertTrue(data.acString.startsWith("2~"))
        assertTrue(data.adTechProviders.isNotEmpty() && data.adTechProviders.all { it.consent })
    }

    @Test
    fun ccpaOptOutSetsTheUspString() {
        start("ccpa-settings")
        val consents = sdk.saveOptOutForCCPA(true, EXPLICIT)
        assertFalse(consents.first { it.templateId == "svc-ads" }.status)
        assertEquals(true, sdk.getUSPData().optedOut)
        // In a USP string the third character is the opt-out flag, so Y means opted out.
        assertEquals('Y', sdk.getUSPData().uspString[2])
    }

    @Test
    fun gppConsentIsEncodedIntoTheGppString() {
        start("ccpa-settings")
        sdk.setGPPConsent("usnat", "SaleOptOut", 1)
        // GPP parts are separated by ~ and the first part is the header, so index 1 is the first
        // section, usnat here.
        val section = sdk.getGPPString()!!.split('~')[1]
        assertEquals(1, UsNatSection.decode(section).getFieldValue("SaleOptOut"))
    }
}
