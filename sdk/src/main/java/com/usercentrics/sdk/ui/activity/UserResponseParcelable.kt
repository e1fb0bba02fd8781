/*
 * Wraps a UsercentricsConsentUserResponse in a Parcelable. from converts each consent to a
 * ServiceConsentParcelable, and map rebuilds the response by mapping each one back. The Parcelize
 * plugin generates the parcel code from the three constructor properties.
 */
package com.usercentrics.sdk.ui.activity

import android.os.Parcelable
import com.usercentrics.sdk.UsercentricsConsentUserResponse
import com.usercentrics.sdk.UsercentricsUserInteraction
import kotlinx.parcelize.Parcelize

/**
 * Carries the user's response from UsercentricsActivity back to the contract; from(r).map()
 * equals r, with the consents in their order.
 */
@Parcelize
internal class UserResponseParcelable(
    private val userInteraction: UsercentricsUserInteraction,
    private val consents: List<ServiceConsentParcelable>,
    private val controllerId: String
) : Parcelable {

    fun map(): UsercentricsConsentUserResponse = UsercentricsConsentUserResponse(
        userInteraction,
        consents.map { it.map() },
        controllerId
    )

    companion object {
        fun from(response: UsercentricsConsentUserResponse): UserResponseParcelable = UserResponseParcelable(
            response.userInteraction,
            response.consents.map { ServiceConsentParcelable.from(it) },
            response.controllerId
        )
    }
}
