/*
 * Serializable purpose ID lists, each empty by default, plus consent-or-pay restrictions that stay
 * null when absent.
 */
package com.usercentrics.sdk.v2.settings.data

import kotlinx.serialization.Serializable

/**
 * The defaults let decoding succeed when a field is missing.
 */
@Serializable
data class TCF2ChangedPurposes(
    val purposes: List<Int> = emptyList(),
    val legIntPurposes: List<Int> = emptyList(),
    val notAllowedPurposes: List<Int> = emptyList(),
    val consentOrPay: List<ConsentOrPayRestriction>? = null
)
