package com.usercentrics.sdk.v2.settings.data

import kotlinx.serialization.Serializable

/**
 * A purpose or special feature id under consent-or-pay; an empty vendorIds means every vendor.
 */
@Serializable
data class ConsentOrPayRestriction(
    val id: Int,
    val vendorIds: List<Int> = emptyList()
)
