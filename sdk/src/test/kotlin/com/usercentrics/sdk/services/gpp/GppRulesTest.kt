/*
 * Checks the GPP encoding rules and the Gpp service over an in-memory key-value store. JUnit
 * builds a new instance per test, so each test gets an empty store. A Gpp built over the same
 * store reads back the sections written by an earlier one. The last test drives GppInitializer
 * with a US location to show how an active GPC signal forces the sale opt-out.
 */
package com.usercentrics.sdk.services.gpp

import com.usercentrics.gpp.core.GppModel
import com.usercentrics.gpp.core.GppSection
import com.usercentrics.gpp.core.sections.UsNatSection
import com.usercentrics.sdk.RuleFixtures
import com.usercentrics.sdk.services.deviceStorage.InMemoryKeyValueStorage
import com.usercentrics.sdk.v2.location.data.UsercentricsLocation
import com.usercentrics.sdk.v2.location.service.ILocationService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class GppRulesTest {

    private val storage = InMemoryKeyValueStorage()

    /**
     * Sections with no fields and a fixed body are enough, because only the header is kept: the
     * encoded string is cut at its first tilde.
     */
    private fun header(vararg ids: Int) = GppModel().apply {
        ids.forEach { id ->
            addSection(object : GppSection {
                override val sectionId = id
                override val sectionName = "s$id"
                override val fieldNames = emptyList<String>()
                override fun getFieldValue(fieldName: String): Any? = null
                override fun setFieldValue(fieldName: String, value: Any) = Unit
                override fun encode() = "x"
            })
        }
    }.encode().substringBefore('~')

    @Test
    fun headerListsTheSectionIdsAsFibonacciRanges() {
        assertEquals("DBABLA", header(7)) // IAB GPP example: usnat only
        assertEquals("DBACNYA", header(2, 6)) // IAB GPP example: tcfeuv2 + uspv1
        // Ids given as 13 then 7 still encode 7 first, so the model orders sections by id.
        assertEquals("DBACLTA", header(13, 7)) // 0 fib(7) 0 fib(13-7)
        assertEquals("DBABrMA", header(7, 8, 9, 10)) // one range: 1 fib(7) fib(10-7)
    }

    @Test
    fun usNatFieldsAndGpcRoundTrip() {
        val section = UsNatSection().apply {
            // setFieldValue takes an Int, a Boolean, a JSON array string, a List and a whole
            // Double, and coerces each into the field's encoded form.
            setFieldValue("SharingNotice", 1)
            setFieldValue("SaleOptOut", true) // GPP yes = 1
            setFieldValue("SharingOptOut", false) // GPP no = 2
            setFieldValue("SensitiveDataProcessing", "[0,1,2,0,0,0,0,0,0,0,0,0,0,0,0,1]")
            setFieldValue("KnownChildSensitiveDataConsents", listOf(1, 2, 1))
            setFieldValue("MspaServiceProviderMode", 2.0)
        }
        val plain = section.encode()
        // Without Gpc the section has no subsection, so no dot separator appears.
        assertFalse(plain.contains('.'))
        section.setFieldValue("Gpc", true)
        val withGpc = section.encode()
        assertEquals("$plain.YA", withGpc) // subsection type 1, Gpc 1

        val decoded = UsNatSection.decode(withGpc)
        // Every field must survive encode and then decode unchanged.
        section.fieldNames.forEach { assertEquals(it, section.getFieldValue(it), decoded.getFieldValue(it)) }
        assertEquals(listOf(0, 1, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1), decoded.getFieldValue("SensitiveDataProcessing"))
        assertEquals(1 to 2, decoded.getFieldValue("SaleOptOut") to decoded.getFieldValue("SharingOptOut"))
        assertEquals(true, decoded.getFieldValue("Gpc"))
        assertNull(UsNatSection.decode(plain).getFieldValue("Gpc"))
    }

    @Test
    fun setGppConsentRejectsBadInputAndKeepsTheOldValue() {
        val gpp = Gpp(storage, RuleFixtures.logger)
        gpp.createUsNatSection()
        // A successful call returns true and writes the section string under IABGPP_7_String. The
        // failed calls below must leave that stored value alone.
        assertTrue(gpp.setGppConsent("usnat", "SaleOptOut", 1))
        val stored = storage.getString("IABGPP_7_String", null)

        // Each of these returns false: an unknown field, a 4 that needs more than the field's two
        // bits, a string where a number is wanted, a list shorter than the field's 16 entries, and
        // a section that was never created.
        assertFalse(gpp.setGppConsent("usnat", "NoSuchField", 1))
        assertFalse(gpp.setGppConsent("usnat", "SaleOptOut", 4)) // 2 bits
        assertFalse(gpp.setGppConsent("usnat", "SaleOptOut", "yes"))
        assertFalse(gpp.setGppConsent("usnat", "SensitiveDataProcessing", listOf(1, 2)))
        assertFalse(gpp.setGppConsent("usfl", "SaleOptOut", 1))
        assertEquals(1, gpp.getGppData().sections["usnat"]!!["SaleOptOut"])
        assertEquals(stored, storage.getString("IABGPP_7_String", null))
        assertEquals(gpp.getGppString(), storage.getString("IABGPP_HDR_GppString", null))
    }

    @Test
    fun sectionsAreRestoredFromStorageAndClearedWithTheirKeys() {
        val gpp = Gpp(storage, RuleFixtures.logger)
        gpp.createUsNatSection()
        gpp.setGppConsent("usnat", "TargetedAdvertisingOptOut", 1)

        val restored = Gpp(storage, RuleFixtures.logger)
        // The new instance finds section 7 from storage alone, and IABGPP_GppSID holds the
        // applicable ids as text.
        assertEquals(listOf(7), restored.getApplicableSections())
        assertEquals(gpp.getGppString(), restored.getGppString())
        assertEquals(1, restored.getGppData().sections["usnat"]!!["TargetedAdvertisingOptOut"])
        assertEquals("7", storage.getString("IABGPP_GppSID", null))

        restored.clear()
        assertTrue(storage.keys().none { it.startsWith("IABGPP_") })
        assertNull(Gpp(storage, RuleFixtures.logger).getGppString())
    }

    @Test
    fun activeGpcOptsOutOfSaleAndOutlastsAnOptIn() {
        val gpp = Gpp(storage, RuleFixtures.logger)
        val us = object : ILocationService {
            override fun getLocation() = UsercentricsLocation(countryCode = "US", regionCode = "CA")
        }
        val initializer = GppInitializer(gpp, us, RuleFixtures.logger)
        // A US location with GPC active makes initialize create the usnat section with SaleOptOut
        // 1, Gpc true and SharingOptOut 2.
        initializer.initialize(ccpaSettings = null, gppEnabled = true, gpcActive = true)
        val usnat = gpp.getGppData().sections["usnat"]!!
        assertEquals(1 to true, usnat["SaleOptOut"] to usnat["Gpc"])
        assertEquals(2, usnat["SharingOptOut"])

        // An opt-in (false) leaves SaleOptOut at 1 while GPC is active, and the encoded string
        // still ends with the Gpc subsection.
        initializer.handleOptOut(false)
        val afterOptIn = gpp.getGppData().sections["usnat"]!!
        assertEquals(1 to 2, afterOptIn["SaleOptOut"] to afterOptIn["SharingOptOut"])
        assertTrue(gpp.getGppString()!!.endsWith(".YA"))
    }
}
