/*
 * Keeps every consent save in a buffer in device storage and drains that buffer through
 * ConsentsApi one entry at a time. saveConsents appends and then starts a flush. The flushing flag
 * lets only one send chain run, and each success callback removes its entry and sends the next.
 * All buffer reads and writes go through bufferLock, so an append and a removal do not lose each
 * other's changes.
 */
package com.usercentrics.sdk.v2.consent.service

import com.usercentrics.sdk.errors.UsercentricsException
import com.usercentrics.sdk.log.UsercentricsLogger
import com.usercentrics.sdk.models.api.GraphQLConsentString
import com.usercentrics.sdk.models.api.UserConsentResponse
import com.usercentrics.sdk.services.api.ConsentsApi
import com.usercentrics.sdk.services.deviceStorage.DeviceStorage
import com.usercentrics.sdk.services.deviceStorage.models.ConsentsBuffer
import com.usercentrics.sdk.services.deviceStorage.models.ConsentsBufferEntry
import com.usercentrics.sdk.v2.consent.data.SaveConsentsData
import java.util.concurrent.atomic.AtomicBoolean
import com.usercentrics.sdk.models.api.SaveConsentsData as ApiSaveConsentsData
import com.usercentrics.sdk.models.dataFacade.DataTransferObject as ApiDataTransferObject
import com.usercentrics.sdk.models.dataFacade.DataTransferObjectSettings as ApiSettings

/**
 * Every save joins the buffer, which sends one entry at a time, oldest first, and stops at a failed
 * one until the next flush, so the backend receives the decisions in the order they were made.
 */
internal class ConsentsServiceImpl(
    private val consentsApi: ConsentsApi,
    private val deviceStorage: DeviceStorage,
    private val logger: UsercentricsLogger
) : ConsentsService {

    private val bufferLock = Any()
    /**
     * Set by compareAndSet, and cleared only when the buffer is found empty or a send fails.
     */
    private val flushing = AtomicBoolean(false)

    override fun saveConsents(consentsData: SaveConsentsData) {
        // Storing before sending keeps the save if the send fails or never completes.
        addToBuffer(consentsData)
        processConsentsBuffer()
    }

    override fun getRemoteUserConsents(
        controllerId: String,
        onSuccess: (List<UserConsentResponse>) -> Unit,
        onError: (UsercentricsException) -> Unit
    ) = consentsApi.getUserConsents(controllerId, onSuccess, onError)

    override fun processConsentsBuffer() {
        // A caller that loses the flag returns at once, and the running chain rereads storage on
        // each step, so it reaches the new entry.
        if (flushing.compareAndSet(false, true)) sendNextBuffered()
    }

    private fun sendNextBuffered() {
        val entry = bufferedEntries().firstOrNull()
        if (entry == null) {
            flushing.set(false)
            // A save may have joined the buffer after the read above, while flushing was still set.
            if (bufferedEntries().isNotEmpty()) processConsentsBuffer()
            return
        }
        // Removal happens only after the backend accepts the entry, and the next send starts only
        // from this callback, so sends do not overlap.
        consentsApi.saveConsents(entry.consents.toApiData(), onSuccess = {
            removeFromBuffer(entry)
            sendNextBuffered()
        }, onError = { error ->
            logger.error("Failed to save consents, they are kept to be sent later", error)
            flushing.set(false)
        })
    }

    private fun bufferedEntries(): List<ConsentsBufferEntry> =
        synchronized(bufferLock) { deviceStorage.getConsentBuffer().entries }

    /**
     * Appending keeps buffer order equal to save order, and the entry carries the save's own
     * timestamp.
     */
    private fun addToBuffer(consentsData: SaveConsentsData) = synchronized(bufferLock) {
        val entries = deviceStorage.getConsentBuffer().entries
        deviceStorage.setConsentBuffer(ConsentsBuffer(entries + ConsentsBufferEntry(consentsData.timestampInSeconds, consentsData)))
    }

    private fun removeFromBuffer(entry: ConsentsBufferEntry) = synchronized(bufferLock) {
        // Rereads storage under the lock, so entries appended during the send are kept.
        deviceStorage.setConsentBuffer(ConsentsBuffer(deviceStorage.getConsentBuffer().entries - entry))
    }

    /**
     * The consent string is omitted only when both the TCF and AC strings are null. Otherwise it
     * carries both, and either may still be null.
     */
    private fun SaveConsentsData.toApiData(): ApiSaveConsentsData {
        val dto = dataTransferObject
        return ApiSaveConsentsData(
            dataTransferObject = ApiDataTransferObject(
                applicationVersion = dto.applicationVersion,
                consent = dto.consent,
                settings = ApiSettings(
                    settingsId = dto.settings.id,
                    controllerId = dto.settings.controllerId,
                    referrerControllerId = "",
                    languageCode = dto.settings.language,
                    version = dto.settings.version
                ),
                services = dto.services,
                timestampInSeconds = dto.timestampInSeconds
            ),
            consentString = if (consentStringObject == null && acString == null) null else GraphQLConsentString(
                tcf = consentStringObject?.consentString,
                ac = acString
            )
        )
    }
}
