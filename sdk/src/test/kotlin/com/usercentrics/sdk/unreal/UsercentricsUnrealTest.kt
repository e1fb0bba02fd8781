/*
 * Tests the Unreal bridge against the test backend. Each test calls UsercentricsUnreal's static
 * entry points as a game would, then checks either the returned JSON strings or the messages
 * queued on GameActivity.messages under a handler name. Asynchronous replies are awaited with
 * idleUntil on a condition over that queue. Replies are parsed with kotlinx.serialization, and
 * statuses turns any payload that has a consents array into a map from templateId to status. init
 * clears the queue first, so later checks only count messages sent after it.
 */
package com.usercentrics.sdk.unreal

import com.epicgames.unreal.GameActivity
import com.ironsource.mediationsdk.IronSource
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

/** The Unreal bridge as a game drives it: static calls in, JSON replies and GameActivity messages out. */
class UsercentricsUnrealTest : SdkTestSupport() {

    /**
     * Payloads sent so far under one handler name, in queue order.
     */
    private fun sent(handler: String) = GameActivity.messages.filter { it.handlerName == handler }.map { it.content }

    /**
     * Returns the latest matching payload once one exists. Earlier payloads for the same handler
     * are not removed, so callers clear the queue or compare counts themselves.
     */
    private fun await(handler: String): String {
        idleUntil { sent(handler).isNotEmpty() }
        return sent(handler).last()
    }

    private fun obj(json: String) = Json.parseToJsonElement(json).jsonObject
    /**
     * getValue throws on a missing key, so a missing field fails the test instead of yielding
     * null.
     */
    private fun JsonObject.str(key: String) = getValue(key).jsonPrimitive.content
    private fun JsonObject.list(key: String) = getValue(key).jsonArray.map { it.jsonObject }
    /**
     * Example: {"consents":[{"templateId":"a","status":true}]} gives mapOf("a" to true). With a
     * duplicate templateId, associate keeps the last entry.
     */
    private fun statuses(json: String) =
        obj(json).list("consents").associate { it.str("templateId") to it.getValue("status").jsonPrimitive.boolean }

    /** init as the game calls it; returns the payload of its one reply (HandleInitSuccess or HandleInitError). */
    private fun init(options: String, reply: String = "HandleInitSuccess"): String {
        // Clearing first lets single() below see exactly this call's reply; a second reply would
        // make it throw.
        GameActivity.messages.clear()
        UsercentricsUnreal.init(app, options)
        idleUntil { GameActivity.messages.isNotEmpty() }
        // The handler name must match the expected outcome before the payload is returned.
        return GameActivity.messages.single().also { assertEquals(reply, it.handlerName) }.content
    }

    /**
     * Clearing first makes await return this call's fresh reply, not an earlier HandleTCFData
     * message.
     */
    private fun tcfData(): JsonObject {
        GameActivity.messages.clear()
        UsercentricsUnreal.getTCFData()
        return obj(await("HandleTCFData"))
    }

    @Test
    fun initGdprDecisionsAndUserSessionData() {
        // An unknown settings id must produce a non-empty error payload.
        assertTrue(init("""{"settingsId":"no-such-settings"}""", "HandleInitError").isNotEmpty())
        val status = obj(init("""{"settingsId":"gdpr-settings","loggerLevel":1}"""))
        assertTrue(status.getValue("shouldCollectConsent").jsonPrimitive.boolean)
        assertEquals("gdpr-settings", status.getValue("geolocationRuleset").jsonObject.str("activeSettingsId"))
        // Expected to be null for these GDPR settings; the TCF test reads a non-null value.
        assertNull(UsercentricsUnreal.getFirstLayerSettings())

        UsercentricsUnreal.acceptAllFirstLayerForGDPR()
        assertTrue(statuses(UsercentricsUnreal.getConsents()).values.all { it })
        // After deny all, the one explicit decision turns svc-analytics back on.
        // svc-consent-storage is expected to stay true through deny all, and the list also checks
        // the order of the reply's consents.
        UsercentricsUnreal.denyAllFirstLayerForGDPR()
        val saved = UsercentricsUnreal.saveDecisionsForGDPR("""{"decisions":[{"serviceId":"svc-analytics","consent":true}]}""")
        assertEquals(listOf("svc-consent-storage", "svc-analytics"), statuses(saved).filterValues { it }.keys.toList())
        assertEquals(statuses(saved), statuses(UsercentricsUnreal.getConsents()))
        // A JSON array instead of a decisions object yields an empty string rather than an error
        // message.
        assertEquals("", UsercentricsUnreal.saveDecisionsForGDPR("[]"))
        // The count stays at the one error from the unknown settings id, so the malformed save
        // sent no error message.
        assertEquals(1, sent("HandleInitError").size)

        val session = obj(UsercentricsUnreal.getUserSessionData())
        assertEquals(UsercentricsUnreal.getControllerId(), session.str("controllerId"))
        // The session data holds one consent entry per service in the saved result.
        assertEquals(statuses(saved).size, session.list("consents").size)
    }

    @Test
    fun consentUpdatedClearAndRestoreUserSession() {
        init("""{"settingsId":"gdpr-settings"}""")
        val controllerId = UsercentricsUnreal.getControllerId()
        // Subscribing before the accept is what makes the accept emit HandleOnConsentUpdated.
        UsercentricsUnreal.subscribeOnConsentUpdated()
        UsercentricsUnreal.acceptAllFirstLayerForGDPR()
        val payload = obj(await("HandleOnConsentUpdated"))
        assertEquals(controllerId, payload.str("controllerId"))
        assertTrue(statuses(payload.toString()).values.all { it })
        UsercentricsUnreal.disposeOnConsentUpdatedSubscription()
        val services = statuses(UsercentricsUnreal.getConsents()).size
        // Waits until the backend holds one saved consent per service, so the restore below has
        // decisions to fetch.
        idleUntil { backend.savedConsents(controllerId).size == services }

        UsercentricsUnreal.clearUserSession()
        // Clearing the session requires consent again and issues a different controller id.
        assertTrue(obj(await("HandleClearSuccess")).getValue("shouldCollectConsent").jsonPrimitive.boolean)
        assertNotEquals(controllerId, UsercentricsUnreal.getControllerId())
        UsercentricsUnreal.restoreUserSession(controllerId)
        val restored = obj(await("HandleRestoreSuccess"))
        // Restoring brings back the old controller id together with the all-true statuses saved
        // before the clear.
        assertTrue(statuses(restored.toString()).values.all { it })
        assertEquals(controllerId, UsercentricsUnreal.getControllerId())
        UsercentricsUnreal.restoreUserSession("no-such-controller")
        assertTrue(await("HandleRestoreError").isNotEmpty())
        assertEquals(1, sent("HandleOnConsentUpdated").size) // disposed before the restore's update
    }

    @Test
    fun consentMediationMessagesStopAfterDispose() {
        // Resets the IronSource calls recorded by earlier tests.
        IronSource.calls.clear()
        init("""{"settingsId":"gdpr-settings"}""")
        UsercentricsUnreal.subscribeOnConsentMediation()
        UsercentricsUnreal.acceptAllFirstLayerForGDPR()
        // The mediation reply lists the applied entries, and the IronSource service is expected to
        // be among them with consent true.
        val applied = obj(await("HandleOnConsentMediation")).list("applied")
        assertEquals(true, applied.single { it["templateId"]?.jsonPrimitive?.content == "svc-ironsource" }
            .getValue("consent").jsonPrimitive.boolean)
        UsercentricsUnreal.disposeOnConsentMediationSubscription()
        UsercentricsUnreal.denyAllFirstLayerForGDPR()
        // Disposal stops only the messages; deny all still reaches the IronSource stub and sets
        // its consent to false.
        assertEquals(false, IronSource.consent)
        assertEquals(1, sent("HandleOnConsentMediation").size)
    }

    @Test
    fun tcfFirstLayerAndSavedDecisionsChangeTheTcString() {
        init("""{"settingsId":"tcf-settings"}""")
        val firstLayer = obj(UsercentricsUnreal.getFirstLayerSettings()!!)
        assertEquals("Privacy Information", firstLayer.str("title"))
        assertEquals("Deny All", firstLayer.str("denyAllButton"))

        // Set before the accept, so the TC string written by the accept carries cmpId 7.
        UsercentricsUnreal.setCmpId(7)
        UsercentricsUnreal.acceptAllFirstLayerForTCF()
        val accepted = tcfData()
        assertEquals(7, TCString.decode(accepted.str("tcString")).cmpId)
        assertTrue(accepted.list("vendors").any { it.str("_consent") == "true" })
        assertTrue(obj(UsercentricsUnreal.getAdditionalConsentModeData()).str("acString").startsWith("2~"))

        // Ids of purposes with legitimate interest on after accept all. The first of them is
        // switched off by the deny call below.
        val liPurposes = accepted.list("purposes").filter { it.str("_legitimateInterestConsent") == "true" }.map { it.getValue("id").jsonPrimitive.int }
        // Deny all takes a JSON map from purpose id to a legitimate-interest value; for example,
        // {"2":false} turns off only purpose 2's legitimate interest.
        UsercentricsUnreal.denyAllFirstLayerForTCF("""{"${liPurposes[0]}":false}""")
        val denied = tcfData()
        assertTrue(denied.list("vendors").none { it.str("_consent") == "true" })
        // Every other legitimate-interest purpose must still be on.
        assertEquals(liPurposes.drop(1), denied.list("purposes").filter { it.str("_legitimateInterestConsent") == "true" }.map { it.getValue("id").jsonPrimitive.int })

        // Takes the first purpose that has no consent after deny all, to grant it consent
        // explicitly.
        val purpose = denied.list("purposes").first { it.str("_consent") == "false" }.getValue("id").jsonPrimitive.int
        val saved = UsercentricsUnreal.saveDecisionsForTCF(
            """{"purposes":[{"id":$purpose,"consent":true,"legitimateInterestConsent":null}]}""",
            """{"decisions":[{"serviceId":"svc-analytics","consent":true}]}"""
        )
        assertEquals(true, statuses(saved)["svc-analytics"])
        // The TC string must now hold consent for that one purpose and no other.
        assertEquals(listOf(purpose), TCString.decode(tcfData().str("tcString")).purposeConsents.toList())
        // A service-decisions argument that is not JSON yields an empty string, and no error
        // message is sent.
        assertEquals("", UsercentricsUnreal.saveDecisionsForTCF("{}", "oops"))
        assertEquals(1, sent("HandleInitError").size)
    }

    @Test
    fun ccpaOptOutShowsInUspData() {
        init("""{"settingsId":"ccpa-settings"}""")
        // Before any choice, the user is not opted out.
        assertEquals(false, obj(UsercentricsUnreal.getUSPData()).getValue("optedOut").jsonPrimitive.boolean)
        UsercentricsUnreal.saveOptOutForCCPA(true)
        val usp = obj(UsercentricsUnreal.getUSPData())
        assertEquals(true, usp.getValue("optedOut").jsonPrimitive.boolean)
        // Index 2 of the US Privacy string is the opt-out-of-sale flag.
        assertEquals('Y', usp.str("uspString")[2])
        // Opting out turns off the svc-ads service.
        assertEquals(false, statuses(UsercentricsUnreal.getConsents())["svc-ads"])
    }

    @Test
    fun cmpDataTrackingAndAbVariant() {
        init("""{"settingsId":"gdpr-settings"}""")
        val cmp = obj(UsercentricsUnreal.getCmpData())
        assertEquals(0, cmp.getValue("activeVariant").jsonPrimitive.int) // GDPR's ordinal
        // The country code comes from the location the test setup provides.
        assertEquals("US", cmp.getValue("userLocation").jsonObject.str("countryCode"))

        UsercentricsUnreal.setABTestingVariant("variantC")
        assertEquals("variantC", UsercentricsUnreal.getABTestingVariant())
        // track takes an event ordinal; 0 is expected to be sent as CMP_SHOWN with the current A/B
        // variant.
        UsercentricsUnreal.track(0)
        idleUntil { backend.trackedEvents("gdpr-settings").isNotEmpty() }
        val event = backend.trackedEvents("gdpr-settings").single()
        assertEquals("CMP_SHOWN", event["event"])
        assertEquals("variantC", event["abVariant"])
    }

    @Test
    fun changeLanguageRepliesSuccessOrError() {
        init("""{"settingsId":"gdpr-settings"}""")
        UsercentricsUnreal.changeLanguage("de")
        assertEquals("", await("HandleLanguageChangeSuccess"))
        UsercentricsUnreal.changeLanguage("fr")
        // "fr" is expected to fail with a non-empty payload, and the success count must stay at
        // the single "de" reply.
        assertTrue(await("HandleLanguageChangeError").isNotEmpty())
        assertEquals(1, sent("HandleLanguageChangeSuccess").size)
    }
}
