package com.usercentrics.sdk.models.api

import kotlinx.serialization.Serializable

/**
 * The framework strings saved with the consents (TCF, US Privacy, Additional Consent Mode).
 */
@Serializable
data class GraphQLConsentString(
    val tcf: String? = null,
    val usp: String? = null,
    val ac: String? = null
)
