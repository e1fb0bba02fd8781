/*
 * Converts the predefined UI's response into the public user response and maps the interaction
 * enum in both directions. Consents and controller id are copied unchanged, and the two
 * when-mappings pair constants by name, so each enum needs a matching entry on the other side.
 */
package com.usercentrics.sdk

import com.usercentrics.sdk.ui.PredefinedUIInteraction
import com.usercentrics.sdk.ui.PredefinedUIResponse

/**
 * What the user did in the banner, the resulting consents and the controller id they belong to.
 */
data class UsercentricsConsentUserResponse(
    val userInteraction: UsercentricsUserInteraction,
    val consents: List<UsercentricsServiceConsent>,
    val controllerId: String
) {
    companion object {
        /**
         * A null response yields null, not a NO_INTERACTION response.
         */
        internal fun from(response: PredefinedUIResponse?): UsercentricsConsentUserResponse? = response?.toUserResponse()
    }
}

/**
 * The ordinal is what the Unreal bridge sends, so the order is part of that contract.
 */
enum class UsercentricsUserInteraction {
    /**
     * Add new constants at the end only, because inserting one would shift the ordinals the bridge
     * relies on.
     */
    ACCEPT_ALL,
    DENY_ALL,
    GRANULAR,
    NO_INTERACTION
}

internal fun PredefinedUIResponse.toUserResponse() = UsercentricsConsentUserResponse(
    userInteraction = userInteraction.toUserInteraction(),
    consents = consents,
    controllerId = controllerId
)

private fun PredefinedUIInteraction.toUserInteraction(): UsercentricsUserInteraction = when (this) {
    PredefinedUIInteraction.ACCEPT_ALL -> UsercentricsUserInteraction.ACCEPT_ALL
    PredefinedUIInteraction.DENY_ALL -> UsercentricsUserInteraction.DENY_ALL
    PredefinedUIInteraction.GRANULAR -> UsercentricsUserInteraction.GRANULAR
    PredefinedUIInteraction.NO_INTERACTION -> UsercentricsUserInteraction.NO_INTERACTION
}

/**
 * This is the public inverse of toUserInteraction; both when expressions are exhaustive, so adding
 * a constant to either enum fails compilation until it is mapped.
 */
fun UsercentricsUserInteraction.toPredefinedUIInteraction(): PredefinedUIInteraction = when (this) {
    UsercentricsUserInteraction.ACCEPT_ALL -> PredefinedUIInteraction.ACCEPT_ALL
    UsercentricsUserInteraction.DENY_ALL -> PredefinedUIInteraction.DENY_ALL
    UsercentricsUserInteraction.GRANULAR -> PredefinedUIInteraction.GRANULAR
    UsercentricsUserInteraction.NO_INTERACTION -> PredefinedUIInteraction.NO_INTERACTION
}
