/*
 * Loads the consents stored for a controller id and saves new ones, reporting results through
 * callbacks. A failed load arrives as a UsercentricsException and a failed save as any Throwable.
 */
package com.usercentrics.sdk.services.api

import com.usercentrics.sdk.errors.UsercentricsException
import com.usercentrics.sdk.models.api.SaveConsentsData
import com.usercentrics.sdk.models.api.UserConsentResponse

internal interface ConsentsApi {
    fun getUserConsents(
        controllerId: String,
        onSuccess: (List<UserConsentResponse>) -> Unit,
        onError: (UsercentricsException) -> Unit
    )

    fun saveConsents(
        consentsData: SaveConsentsData,
        onSuccess: () -> Unit,
        onError: (Throwable) -> Unit
    )
}
