package com.usercentrics.sdk.models.api

import kotlinx.serialization.Serializable

/**
 * The framework strings saved with the consents (TCF, Additional Consent Mode).
 */
@Serializable
data class GraphQLConsentString(
    val tcf: String? = null,
    val ac: String? = null
)
