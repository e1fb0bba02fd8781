package com.usercentrics.sdk

import kotlinx.serialization.Serializable

/**
 * An ad technology provider of the Additional Consent Mode list and the user's consent for it.
 */
@Serializable
data class AdTechProvider(
    val id: Int,
    val name: String,
    val privacyPolicyUrl: String,
    val consent: Boolean
)
