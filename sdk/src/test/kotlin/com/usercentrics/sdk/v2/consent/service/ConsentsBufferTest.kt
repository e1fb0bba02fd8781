package com.usercentrics.sdk.v2.consent.service

import com.usercentrics.sdk.RuleFixtures
import com.usercentrics.sdk.SdkTestSupport
import com.usercentrics.sdk.core.json.JsonParser
import com.usercentrics.sdk.domain.api.http.HttpRequests
import com.usercentrics.sdk.domain.api.http.HttpResponse
import com.usercentrics.sdk.models.settings.UsercentricsConsentAction
import com.usercentrics.sdk.models.settings.UsercentricsConsentType
import com.usercentrics.sdk.services.api.ConsentsApiImpl
import com.usercentrics.sdk.services.api.NetworkResolver
import com.usercentrics.sdk.v2.consent.data.DataTransferObject
import com.usercentrics.sdk.v2.consent.data.DataTransferObjectConsent
import com.usercentrics.sdk.v2.consent.data.DataTransferObjectService
import com.usercentrics.sdk.v2.consent.data.DataTransferObjectSettings
import com.usercentrics.sdk.v2.consent.data.SaveConsentsData
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.IOException
import kotlin.concurrent.thread

class ConsentsBufferTest : SdkTestSupport() {

    /** Passes saves on to the stand-in server, failing those whose controller id [failFor] names. */
    private val requests = object : HttpRequests by RuleFixtures.syncRequests {
        var failFor: (String) -> Boolean = { true }
        val attempts = mutableListOf<String>()

        override fun post(url: String, body: String, headers: Map<String, String>?, onSuccess: (HttpResponse) -> Unit, onError: (Throwable) -> Unit) {
            val controllerId = Regex("\"controllerId\":\"([^\"]+)\"").find(body)!!.groupValues[1]
            attempts += controllerId
            if (failFor(controllerId)) onError(IOException("offline"))
            else RuleFixtures.syncRequests.post(url, body, headers, onSuccess, onError)
        }
    }

    private fun save(controllerId: String, action: UsercentricsConsentAction = UsercentricsConsentAction.ACCEPT_ALL_SERVICES) =
        SaveConsentsData(DataTransferObject("1.0", DataTransferObjectConsent(action, UsercentricsConsentType.EXPLICIT),
        DataTransferObjectSettings("gdpr-settings", controllerId, "en", "1.2.0"),
        listOf(DataTransferObjectService("svc-ads", "Ads", true, "1.0", "p1")), 1_700_000_000))

    @Test
    fun failedSavesWaitInOrderAndFlushOldestFirstUntilOneFails() {
        val storage = RuleFixtures.storage(app)
        val consents = ConsentsServiceImpl(ConsentsApiImpl(requests, NetworkResolver(), JsonParser()), storage, RuleFixtures.logger)
        fun buffered() = storage.getConsentBuffer().entries.map { it.consents.dataTransferObject.settings.controllerId }

        listOf("c1", "c2", "c3").forEach { consents.saveConsents(save(it)) } // c2 and c3 queue behind c1
        assertEquals(listOf("c1", "c2", "c3"), buffered())

        requests.failFor = { it == "c2" }
        requests.attempts.clear()
        consents.processConsentsBuffer()
        assertEquals(listOf("c1", "c2"), requests.attempts)
        assertEquals(listOf("c2", "c3"), buffered())

        requests.failFor = { false }
        consents.processConsentsBuffer()
        assertEquals(listOf("c1", "c2", "c2", "c3"), requests.attempts)
        assertEquals(emptyList<String>(), buffered())
        assertEquals(listOf(1, 1, 1), listOf("c1", "c2", "c3").map { backend.savedConsents(it).size })
    }

    @Test
    fun aSaveWaitsForTheOneBeforeItEvenWhenThatOneIsSlow() {
        val slowFirst = object : HttpRequests by RuleFixtures.syncRequests {
            var posts = 0
            override fun post(url: String, body: String, headers: Map<String, String>?, onSuccess: (HttpResponse) -> Unit, onError: (Throwable) -> Unit) {
                val delayMillis = if (posts++ == 0) 300L else 0L
                thread {
                    Thread.sleep(delayMillis)
                    RuleFixtures.syncRequests.post(url, body, headers, onSuccess, onError)
                }
            }
        }
        val consents = ConsentsServiceImpl(ConsentsApiImpl(slowFirst, NetworkResolver(), JsonParser()), RuleFixtures.storage(app), RuleFixtures.logger)
        consents.saveConsents(save("c1"))
        consents.saveConsents(save("c1", UsercentricsConsentAction.DENY_ALL_SERVICES))
        idleUntil { backend.savedConsents("c1").size == 2 }
        assertEquals(listOf("onAcceptAllServices", "onDenyAllServices"), backend.savedConsents("c1").map { it.consent["action"]!!.jsonPrimitive.content })
    }
}
