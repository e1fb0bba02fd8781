/*
 * Serializable result of a predefined UI interaction, carrying its consents and controller id.
 */
package com.usercentrics.sdk.unity.data

import com.usercentrics.sdk.ui.PredefinedUIInteraction
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * Encoding fails unless the serializers module supplies a contextual serializer for
 * PredefinedUIInteraction.
 */
@Serializable
public data class UnityPredefinedUIResponse(
    @Contextual() public val userInteraction: PredefinedUIInteraction,
    public val consents: List<UnityServiceConsent>,
    public val controllerId: String
)
