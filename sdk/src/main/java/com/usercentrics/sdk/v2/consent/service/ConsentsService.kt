package com.usercentrics.sdk.v2.consent.service

import com.usercentrics.sdk.errors.UsercentricsException
import com.usercentrics.sdk.models.api.UserConsentResponse
import com.usercentrics.sdk.v2.consent.data.SaveConsentsData

internal interface ConsentsService {

    /** Sends the decisions to the backend; a failed save is kept in the buffer for later. */
    fun saveConsents(consentsData: SaveConsentsData)

    /** A controller id's decision history from the backend, oldest first. */
    fun getRemoteUserConsents(
        controllerId: String,
        onSuccess: (List<UserConsentResponse>) -> Unit,
        onError: (UsercentricsException) -> Unit
    )

    /** Resends the buffered saves, oldest first, until one fails. */
    fun processConsentsBuffer()
}
