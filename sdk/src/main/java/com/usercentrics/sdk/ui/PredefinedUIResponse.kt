/*
 * Carries what a predefined UI returns: the user's interaction, the resulting service consents and
 * a controller id, as one serializable value.
 */
package com.usercentrics.sdk.ui

import com.usercentrics.sdk.UsercentricsServiceConsent
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
internal data class PredefinedUIResponse(
    @Contextual
    val userInteraction: PredefinedUIInteraction,
    val consents: List<UsercentricsServiceConsent>,
    val controllerId: String
)
