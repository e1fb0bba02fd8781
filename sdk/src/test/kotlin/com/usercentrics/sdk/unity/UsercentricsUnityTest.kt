/*
 * Drives UsercentricsUnity the way a game would, against the BackendServer that SdkTestSupport
 * starts. Calls go in as static methods with JSON strings. Answers come back either as return
 * values or as UnityPlayer messages, which the test reads by method name through sent and await.
 * Subscriptions and their dispose calls are checked by counting messages. Each test starts from
 * init, which clears the recorded messages and waits for HandleInitSuccess.
 */
package com.usercentrics.sdk.unity

import com.ironsource.mediationsdk.IronSource
import com.unity3d.player.UnityPlayer
import com.usercentrics.sdk.SdkTestSupport
import com.usercentrics.tcf.core.TCString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The Unity bridge as a game drives it: static calls in, JSON replies and UnityPlayer messages out. */
class UsercentricsUnityTest : SdkTestSupport() {

    /**
     * Every recorded message for this method, oldest first.
     */
    private fun sent(method: String) = UnityPlayer.messages.filter { it.method == method }.map { it.message }

    private fun await(method: String): String {
        // Waits for at least one reply and returns the newest, so a test that clears the messages
        // first reads the answer to its own call.
        idleUntil { sent(method).isNotEmpty() }
        return sent(method).last()
    }

    private fun obj(json: String) = Json.parseToJsonElement(json).jsonObject
    private fun JsonObject.str(key: String) = getValue(key).jsonPrimitive.content
    private fun JsonObject.list(key: String) = getValue(key).jsonArray.map { it.jsonObject }
    /**
     * Maps each consent's templateId to its status; this works on init, save, update and restore
     * payloads alike.
     */
    private fun statuses(json: String) =
        obj(json).list("consents").associate { it.str("templateId") to it.getValue("status").jsonPrimitive.boolean }

    /** init as the game calls it; returns the HandleInitSuccess payload. */
    private fun init(options: String): JsonObject {
        UnityPlayer.messages.clear()
        UsercentricsUnity.init(app, options)
        // Waits for either outcome, so a failed init fails the assertion below instead of timing
        // out.
        idleUntil { sent("HandleInitSuccess").isNotEmpty() || sent("HandleInitError").isNotEmpty() }
        assertEquals(emptyList<String>(), sent("HandleInitError"))
        return obj(sent("HandleInitSuccess").single())
    }

    private fun tcfData(): JsonObject {
        // Cleared first, so await returns this call's reply and not an older HandleTCFData.
        UnityPlayer.messages.clear()
        UsercentricsUnity.getTCFData()
        return obj(await("HandleTCFData"))
    }

    @Test
    fun gdprInitThenAcceptAndDenyShowInGetConsents() {
        val status = init("""{"settingsId":"gdpr-settings","loggerLevel":3,"timeoutMillis":5000}""")
        assertTrue(status.getValue("shouldCollectConsent").jsonPrimitive.boolean)
        assertEquals("gdpr-settings", status.getValue("geolocationRuleset").jsonObject.str("activeSettingsId"))
        assertEquals("US", status.getValue("location").jsonObject.str("countryCode"))
        assertEquals(false, statuses(status.toString())["svc-ads"])
        // getFirstLayerSettings returns null for these GDPR settings, while the TCF settings
        // return JSON.
        assertNull(UsercentricsUnity.getFirstLayerSettings())

        UsercentricsUnity.acceptAllFirstLayerForGDPR()
        val accepted = UsercentricsUnity.getConsents()
        assertTrue(statuses(accepted).values.all { it })
        // _type is encoded by ordinal, so it arrives as the string 0.
        assertEquals(setOf("0"), obj(accepted).list("consents").map { it.str("_type") }.toSet()) // EXPLICIT's ordinal

        UsercentricsUnity.denyAllFirstLayerForGDPR()
        // Deny all leaves svc-consent-storage as the only service still granted.
        assertEquals(listOf("svc-consent-storage"), statuses(UsercentricsUnity.getConsents()).filterValues { it }.keys.toList())
    }

    @Test
    fun badJsonIsReportedAsHandleInitErrorAndSaveDecisionsReturnsTheConsents() {
        UnityPlayer.messages.clear()
        // The literal null is rejected at once, without idling, and reported on HandleInitError.
        UsercentricsUnity.init(app, "null")
        assertEquals(listOf("You have passed an null or empty argument."), sent("HandleInitError"))

        init("""{"settingsId":"gdpr-settings"}""")
        // svc-ads isn't in the decisions, so it keeps its denied status. The returned JSON matches
        // what getConsents reports afterwards.
        val saved = UsercentricsUnity.saveDecisionsForGDPR("""{"decisions":[{"serviceId":"svc-analytics","consent":true}]}""")
        assertEquals(true, statuses(saved)["svc-analytics"])
        assertEquals(false, statuses(saved)["svc-ads"])
        assertEquals(statuses(saved), statuses(UsercentricsUnity.getConsents()))

        // init cleared the messages, so the one HandleInitError comes from this bad JSON. The call
        // returns an empty string, reports on the init error channel and leaves the consents as
        // they were.
        assertEquals("", UsercentricsUnity.saveDecisionsForGDPR("{not json"))
        assertEquals(1, sent("HandleInitError").size)
        assertEquals(statuses(saved), statuses(UsercentricsUnity.getConsents()))
    }

    @Test
    fun consentUpdatedMessagesStopAfterDispose() {
        init("""{"settingsId":"gdpr-settings"}""")
        UsercentricsUnity.subscribeOnConsentUpdated()
        UsercentricsUnity.acceptAllFirstLayerForGDPR()
        val payload = obj(await("HandleOnConsentUpdated"))
        assertEquals(UsercentricsUnity.getControllerId(), payload.str("controllerId"))
        assertTrue(statuses(payload.toString()).values.all { it })
        // Under GDPR settings the update carries an empty TC string.
        assertEquals("", payload.str("tcString"))

        UsercentricsUnity.disposeOnConsentUpdatedSubscription()
        UsercentricsUnity.denyAllFirstLayerForGDPR()
        // Only the accept produced a message; the deny after dispose added none.
        assertEquals(1, sent("HandleOnConsentUpdated").size)
    }

    @Test
    fun clearAndRestoreUserSessionReplyByMessage() {
        init("""{"settingsId":"gdpr-settings"}""")
        val controllerId = UsercentricsUnity.getControllerId()
        UsercentricsUnity.acceptAllFirstLayerForGDPR()
        val services = statuses(UsercentricsUnity.getConsents()).size
        // Restoring reads the consents back from the server, so the test waits until it holds one
        // saved consent per service before clearing.
        idleUntil { backend.savedConsents(controllerId).size == services }

        UsercentricsUnity.clearUserSession()
        val cleared = obj(await("HandleClearSuccess"))
        assertTrue(cleared.getValue("shouldCollectConsent").jsonPrimitive.boolean)
        // Clearing starts a session with a new controller id that must collect consent again.
        assertNotEquals(controllerId, UsercentricsUnity.getControllerId())

        UsercentricsUnity.restoreUserSession(controllerId)
        val restored = obj(await("HandleRestoreSuccess"))
        assertTrue(statuses(restored.toString()).values.all { it })
        assertEquals("", restored.getValue("geolocationRuleset").jsonObject.str("activeSettingsId"))
        assertEquals(controllerId, UsercentricsUnity.getControllerId())

        // An unknown controller id is answered with HandleRestoreError, and no second success
        // follows.
        UsercentricsUnity.restoreUserSession("no-such-controller")
        assertTrue(await("HandleRestoreError").isNotEmpty())
        assertEquals(1, sent("HandleRestoreSuccess").size)
    }

    @Test
    fun consentMediationMessagesStopAfterDispose() {
        IronSource.calls.clear()
        init("""{"settingsId":"gdpr-settings"}""")
        UsercentricsUnity.subscribeOnConsentMediation()
        UsercentricsUnity.acceptAllFirstLayerForGDPR()
        val applied = obj(await("HandleOnConsentMediation")).list("applied")
        // The accept reaches the mediation subscriber with svc-ironsource granted.
        assertEquals(true, applied.single { it["templateId"]?.jsonPrimitive?.content == "svc-ironsource" }
            .getValue("consent").jsonPrimitive.boolean)

        UsercentricsUnity.disposeOnConsentMediationSubscription()
        UsercentricsUnity.denyAllFirstLayerForGDPR()
        // After dispose, mediation itself still runs and the mediation SDK class records the
        // denial; only the Unity message stops.
        assertEquals(false, IronSource.consent)
        assertEquals(1, sent("HandleOnConsentMediation").size)
    }

    @Test
    fun tcfFirstLayerDecisionsChangeTheTcStringAndAcm() {
        init("""{"settingsId":"tcf-settings"}""")
        val firstLayer = obj(UsercentricsUnity.getFirstLayerSettings()!!)
        assertEquals("Privacy Information", firstLayer.str("title"))
        assertEquals("Accept All", firstLayer.str("acceptAllButton"))

        // Set before accepting, so the encoded TC string carries CMP id 42.
        UsercentricsUnity.setCmpId(42)
        val before = tcfData().str("tcString")
        UsercentricsUnity.acceptAllFirstLayerForTCF()
        val accepted = tcfData()
        assertNotEquals(before, accepted.str("tcString"))
        assertEquals(42, TCString.decode(accepted.str("tcString")).cmpId)
        assertTrue(accepted.str("featuresStandardText").startsWith("Vendors can use"))
        // Accept all grants every purpose that takes consent, and the remaining purposes carry no
        // consent value at all.
        assertEquals(setOf("true", "null"), accepted.list("purposes").map { it.str("_consent") }.toSet()) // null: LI only
        val acm = obj(UsercentricsUnity.getAdditionalConsentModeData())
        assertTrue(acm.str("acString").startsWith("2~"))
        assertTrue(acm.list("adTechProviders").all { it.getValue("consent").jsonPrimitive.boolean })

        // Deny all keeps legitimate interests unless the unsaved LI maps say otherwise.
        val liPurposes = accepted.list("purposes").filter { it.str("_legitimateInterestConsent") == "true" }.map { it.getValue("id").jsonPrimitive.int }
        // Taken from the accepted state so that the deny can be compared with it. At least two of
        // each are needed so that one can be withdrawn while others are kept.
        val liVendors = accepted.list("vendors").filter { it.str("_legitimateInterestConsent") == "true" }.map { it.getValue("id").jsonPrimitive.int }
        assertTrue(liPurposes.size > 1 && liVendors.size > 1)
        // The two maps switch off legitimate interest for the first purpose and the first vendor
        // only. Their keys are ids written as strings.
        UsercentricsUnity.denyAllFirstLayerForTCF("""{"${liPurposes[0]}":false}""", """{"${liVendors[0]}":false}""")
        val denied = tcfData()
        assertNotEquals(accepted.str("tcString"), denied.str("tcString"))
        assertTrue(denied.list("purposes").none { it.str("_consent") == "true" })
        fun li(key: String) = denied.list(key).filter { it.str("_legitimateInterestConsent") == "true" }.map { it.getValue("id").jsonPrimitive.int }
        // The rest keep legitimate interest, in the same order.
        assertEquals(liPurposes.drop(1), li("purposes"))
        assertEquals(liVendors.drop(1), li("vendors"))
        assertTrue(obj(UsercentricsUnity.getAdditionalConsentModeData()).list("adTechProviders")
            .none { it.getValue("consent").jsonPrimitive.boolean })
    }

    @Test
    fun cmpDataDpsMetadataAndTrackingWithAbVariant() {
        init("""{"settingsId":"gdpr-settings"}""")
        val cmp = obj(UsercentricsUnity.getCmpData())
        assertEquals(0, cmp.getValue("activeVariant").jsonPrimitive.int) // GDPR's ordinal
        assertEquals("US", cmp.getValue("userLocation").jsonObject.str("countryCode"))
        assertTrue(cmp.list("services").any { it.str("templateId") == "svc-ironsource" })
        assertTrue(cmp.list("legalBasis").any { it.str("key") == "consent" })
        assertEquals(listOf("essential", "functional", "marketing"), cmp.list("categories").map { it.str("categorySlug") })
        assertEquals("example-analytics", obj(UsercentricsUnity.getDpsMetadata("svc-analytics")).str("sdk"))
        // A service without DPS metadata answers with an empty JSON object, not null.
        assertEquals("{}", UsercentricsUnity.getDpsMetadata("svc-ads"))

        UsercentricsUnity.setABTestingVariant("variantB")
        assertEquals("variantB", UsercentricsUnity.getABTestingVariant())
        // Event code 1 reaches the server as ACCEPT_ALL_FIRST_LAYER, tagged with the variant set
        // just before.
        UsercentricsUnity.track(1)
        idleUntil { backend.trackedEvents("gdpr-settings").isNotEmpty() }
        val event = backend.trackedEvents("gdpr-settings").single()
        assertEquals("ACCEPT_ALL_FIRST_LAYER", event["event"])
        assertEquals("variantB", event["abVariant"])
    }

    @Test
    fun ccpaUspAndGppDataWithSectionChangeMessages() {
        init("""{"settingsId":"ccpa-settings"}""")
        val usp = obj(UsercentricsUnity.getUSPData())
        // CCPA settings start with no opt-out, and the usnat section exists without any call to
        // create it.
        assertEquals(false, usp.getValue("optedOut").jsonPrimitive.boolean)
        assertTrue(usp.str("uspString").startsWith("1"))
        assertTrue(obj(UsercentricsUnity.getGPPData()).getValue("sections").jsonObject.containsKey("usnat"))

        UsercentricsUnity.subscribeOnGppSectionChange()
        UsercentricsUnity.setGPPConsent("""{"sectionName":"usnat","fieldName":"SaleOptOut","value":1}""")
        // The message's data is the name of the section that changed.
        assertEquals("usnat", obj(await("HandleGppSectionChange")).str("data"))
        val gpp = obj(UsercentricsUnity.getGPPData())
        assertEquals(1, gpp.getValue("sections").jsonObject.getValue("usnat").jsonObject.getValue("SaleOptOut").jsonPrimitive.int)
        assertEquals(gpp.str("gppString"), UsercentricsUnity.getGPPString())

        UsercentricsUnity.disposeOnGppSectionChangeSubscription()
        UsercentricsUnity.setGPPConsent("""{"sectionName":"usnat","fieldName":"SaleOptOut","value":2}""")
        // The value still changes after dispose, but no second message is sent.
        assertNotEquals(gpp.str("gppString"), UsercentricsUnity.getGPPString())
        assertEquals(1, sent("HandleGppSectionChange").size)
    }

    @Test
    fun changeLanguageRepliesSuccessOrError() {
        init("""{"settingsId":"gdpr-settings"}""")
        UsercentricsUnity.changeLanguage("de")
        // Success replies with an empty payload. The fr request gets an error reply instead, and
        // no second success follows.
        assertEquals("", await("HandleChangeLanguageSuccess"))
        UsercentricsUnity.changeLanguage("fr")
        assertTrue(await("HandleChangeLanguageError").isNotEmpty())
        assertEquals(1, sent("HandleChangeLanguageSuccess").size)
    }
}
