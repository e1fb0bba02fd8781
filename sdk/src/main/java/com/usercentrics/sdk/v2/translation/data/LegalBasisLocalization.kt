package com.usercentrics.sdk.v2.translation.data

import kotlinx.serialization.Serializable

/**
 * The translation JSON of one language: data maps a legal-basis key to its text.
 */
@Serializable
data class LegalBasisLocalization(
    val data: Map<String, String>? = null
)
