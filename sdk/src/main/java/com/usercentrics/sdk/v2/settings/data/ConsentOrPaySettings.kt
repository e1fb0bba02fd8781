package com.usercentrics.sdk.v2.settings.data

import kotlinx.serialization.Serializable

/**
 * publisherRestrictions maps a purpose id to the IAB restriction type code (0 not allowed,
 * 1 require consent, 2 require legitimate interest); specialFeatures maps a special feature id to
 * whether it is part of the consent-or-pay choice.
 */
@Serializable
data class ConsentOrPaySettings(
    val enableConsentOrPay: Boolean = false,
    val showTogglesForVendors: Boolean = false,
    val publisherRestrictions: Map<String, Int> = emptyMap(),
    val specialFeatures: Map<String, Boolean> = emptyMap()
)
