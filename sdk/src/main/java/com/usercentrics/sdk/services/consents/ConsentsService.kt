/*
 * Declares the consent operations the SDK calls on: loading a controller's stored consents
 * asynchronously through callbacks, saving a TCF string together with settings, action and type,
 * saving general consent data, and processing the consents buffer. Implementations decide how
 * these calls relate to each other.
 */
package com.usercentrics.sdk.services.consents

import com.usercentrics.sdk.errors.UsercentricsException
import com.usercentrics.sdk.models.api.SaveConsentsData
import com.usercentrics.sdk.models.api.UserConsentResponse
import com.usercentrics.sdk.models.settings.LegacyExtendedSettings
import com.usercentrics.sdk.models.settings.UsercentricsConsentAction
import com.usercentrics.sdk.models.settings.UsercentricsConsentType

internal interface ConsentsService {

    /**
     * Returns nothing; the list of consent responses or a UsercentricsException reaches the caller
     * only through onSuccess or onError.
     */
    fun getRemoteUserConsents(
        controllerId: String,
        onSuccess: (userConsentsResponse: List<UserConsentResponse>) -> Unit,
        onError: (exception: UsercentricsException) -> Unit
    )

    fun saveTCFConsents(
        tcString: String,
        settings: LegacyExtendedSettings,
        consentAction: UsercentricsConsentAction,
        consentType: UsercentricsConsentType
    )

    fun saveConsents(
        consentsData: SaveConsentsData
    )

    fun processConsentsBuffer()
}
