/*
 * Exercises the SDK's decision API against the stub backend without any UI. Each test starts from
 * a stub settings id and decides through acceptAll, denyAll, saveDecisions or the session calls.
 * It then checks the returned consents, emitted events, backend records and later SDK state.
 * awaitCallback turns callback APIs into a Result that getOrThrow unwraps, and idleUntil waits on
 * asynchronous effects in the backend or preferences. The controller id ties local consents,
 * backend records, events and restored sessions together.
 */
package com.usercentrics.sdk

import android.app.Activity
import com.ironsource.mediationsdk.IronSource
import com.usercentrics.sdk.mediation.data.MediationResultPayload
import com.usercentrics.sdk.models.settings.UsercentricsConsentType.EXPLICIT
import com.usercentrics.sdk.services.api.NetworkResolver
import consent.stubs.backend.BackendServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class ConsentDecisionsTest : SdkTestSupport() {

    private fun List<UsercentricsServiceConsent>.statusOf(id: String) = first { it.templateId == id }.status

    @Test
    fun acceptAllAndDenyAllEmitTheUpdatedConsents() {
        start("gdpr-settings")
        val events = mutableListOf<UpdatedConsentPayload>()
        // The listener is attached before both decisions, so events holds one payload per call, in
        // call order.
        UsercentricsEvent.onConsentUpdated { events += it }
        assertTrue(sdk.acceptAll(EXPLICIT).all { it.status })
        val denied = sdk.denyAll(EXPLICIT)
        // svc-consent-storage is the only service these settings keep granted after deny all.
        assertEquals(listOf("svc-consent-storage"), denied.filter { it.status }.map { it.templateId })
        // svc-ads reads true in the first event and false in the second.
        assertEquals(listOf(true, false), events.map { it.consents.statusOf("svc-ads") })
        assertEquals(sdk.getControllerId(), events.last().controllerId)
        assertEquals(denied, sdk.getConsents())
    }

    @Test
    fun saveDecisionsChangesOnlyTheNamedServices() {
        start("gdpr-settings")
        // Only svc-analytics is named, so svc-ads keeps its default of false.
        val consents = sdk.saveDecisions(listOf(UserDecision("svc-analytics", true)), EXPLICIT)
        assertTrue(consents.statusOf("svc-analytics"))
        assertFalse(consents.statusOf("svc-ads"))
        // The newest history entry records the consent type passed in, EXPLICIT here.
        assertEquals(EXPLICIT, consents.first { it.templateId == "svc-analytics" }.history.last().type)
    }

    @Test
    fun savedDecisionsReachTheServerAndRestoreForTheirControllerId() {
        start("gdpr-settings")
        val controllerId = sdk.getControllerId()
        val services = sdk.acceptAll(EXPLICIT).size
        // Saving is asynchronous, so the test waits until the backend holds one record per service
        // for this controller id.
        idleUntil { backend.savedConsents(controllerId).size == services }

        // Clearing the session resets local consents, so svc-ads is back to denied before the
        // restore.
        awaitCallback { ok, fail -> sdk.clearUserSession(ok, fail) }.getOrThrow()
        assertFalse(sdk.getConsents().statusOf("svc-ads"))
        // Restoring by the old controller id brings back the accepted consents and makes that id
        // current again.
        val restored = awaitCallback { ok, fail -> sdk.restoreUserSession(controllerId, ok, fail) }.getOrThrow()
        assertTrue(restored.consents.all { it.status })
        assertEquals(controllerId, sdk.getControllerId())
    }

    @Test
    fun clearUserSessionStartsAfreshWithANewControllerId() {
        start("gdpr-settings")
        val before = sdk.getControllerId()
        sdk.acceptAll(EXPLICIT)
        // clearUserSession answers with a fresh status: a new controller id, consent needed again,
        // and empty history on every service.
        val status = awaitCallback { ok, fail -> sdk.clearUserSession(ok, fail) }.getOrThrow()
        assertNotEquals(before, sdk.getControllerId())
        assertTrue(status.shouldCollectConsent)
        assertTrue(status.consents.all { it.history.isEmpty() })
    }

    @Test
    fun consentsAreBufferedWhileTheServerIsDownAndFlushedOnForegroundResume() {
        start("gdpr-settings")
        val controllerId = sdk.getControllerId()
        // A stub server is started on a free port and stopped at once, so its base URL points at a
        // closed port and requests sent there fail.
        System.setProperty(NetworkResolver.BASE_URL_PROPERTY, BackendServer.start(port = 0).also { it.stop() }.baseUrl)
        sdk.acceptAll(EXPLICIT)
        // The buffer is the consents_buffer key in the usercentrics shared preferences; the wait
        // ends once that entry mentions this controller id.
        val prefs = app.getSharedPreferences("usercentrics", 0)
        idleUntil { prefs.getString("consents_buffer", null)?.contains(controllerId) == true }

        // With the working URL restored, setting up a new activity brings the app to the
        // foreground. The buffered consents must then reach the backend.
        System.setProperty(NetworkResolver.BASE_URL_PROPERTY, backend.baseUrl)
        Robolectric.buildActivity(Activity::class.java).setup()
        idleUntil { backend.savedConsents(controllerId).isNotEmpty() }
        // After the flush, the controller id must also disappear from the buffer.
        idleUntil { prefs.getString("consents_buffer", null)?.contains(controllerId) != true }
    }

    @Test
    fun changeLanguageReloadsTheSettingsAndKeepsTheDecisions() {
        start("gdpr-settings")
        sdk.acceptAll(EXPLICIT)
        // changeLanguage takes a no-argument success callback, so it is wrapped to hand Unit to
        // awaitCallback.
        awaitCallback<Unit> { ok, fail -> sdk.changeLanguage("de", { ok(Unit) }, fail) }.getOrThrow()
        assertEquals("de", sdk.getCMPData().settings.language)
        assertTrue(sdk.getConsents().all { it.status })
        // Changing to fr must fail for these settings while the earlier decisions stay in place.
        assertTrue(awaitCallback<Unit> { ok, fail -> sdk.changeLanguage("fr", { ok(Unit) }, fail) }.isFailure)
        start("tcf-outside-gdpr") // offers English only: the language stored for gdpr-settings is not used
        assertEquals("en", sdk.getCMPData().settings.language)
    }

    @Test
    fun userSessionDataHoldsTheControllerIdAndDecisions() {
        start("gdpr-settings")
        sdk.acceptAll(EXPLICIT)
        // getUserSessionData returns a JSON string; its controllerId and consent count must match
        // the live SDK.
        val session = Json.parseToJsonElement(sdk.getUserSessionData()).jsonObject
        assertEquals(sdk.getControllerId(), session["controllerId"]!!.jsonPrimitive.content)
        assertEquals(sdk.getConsents().size, session["consents"]!!.jsonArray.size)
    }

    @Test
    fun mediationAppliesTheConsentToThirdPartySdks() {
        // The recorded calls are cleared so this test sees only its own.
        IronSource.calls.clear()
        // Initializes with only a settings id; getOrThrow fails the test if initialization fails.
        initialize(UsercentricsOptions(settingsId = "gdpr-settings")).getOrThrow()
        val results = mutableListOf<MediationResultPayload>()
        UsercentricsEvent.onConsentMediation { results += it }
        sdk.acceptAll(EXPLICIT)
        // acceptAll must push consent true into IronSource and report exactly one applied entry
        // for svc-ironsource.
        assertEquals(true, IronSource.consent)
        assertEquals(true, results.single().applied.single { it.templateId == "svc-ironsource" }.consent)
    }

    @Test
    fun trackSendsTheEventWithTheAbTestingVariant() {
        start("gdpr-settings")
        // The variant set here must travel with the tracked event to the backend.
        sdk.setABTestingVariant("variantB")
        assertEquals("variantB", sdk.getABTestingVariant())
        sdk.track(UsercentricsAnalyticsEventType.ACCEPT_ALL_FIRST_LAYER)
        // Tracking is sent asynchronously, so the test waits for the backend before reading the
        // single event.
        idleUntil { backend.trackedEvents("gdpr-settings").isNotEmpty() }
        val event = backend.trackedEvents("gdpr-settings").single()
        assertEquals("ACCEPT_ALL_FIRST_LAYER", event["event"])
        assertEquals("variantB", event["abVariant"])
    }

    @Test
    fun cmpDataHoldsTheLoadedSettings() {
        start("gdpr-settings")
        val data = sdk.getCMPData()
        assertEquals("gdpr-settings", data.settings.settingsId)
        // The settings' services and the consents carry the same template ids, compared as sets so
        // order does not matter.
        assertEquals(data.settings.services.map { it.templateId }.toSet(), sdk.getConsents().map { it.templateId }.toSet())
        // Categories must come back in exactly this slug order.
        assertEquals(listOf("essential", "functional", "marketing"), data.categories.map { it.categorySlug })
        // legalBasis.data is nullable, and the !! turns a missing block into a test failure.
        assertTrue(data.legalBasis.data!!.containsKey("consent"))
    }
}
