package com.usercentrics.sdk.v2.consent.data

/**
 * The latest decision the backend holds for one service template.
 */
internal data class ConsentStatus(
    val templateId: String,
    val status: Boolean
)
