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
import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.IOException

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

    private fun save(controllerId: String) = SaveConsentsData(DataTransferObject("1.0",
        DataTransferObjectConsent(UsercentricsConsentAction.ACCEPT_ALL_SERVICES, UsercentricsConsentType.EXPLICIT),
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
}
