/*
 * Immutable serializable record of one category: its slug, label, optional description and three
 * flags.
 */
package com.usercentrics.sdk.v2.settings.data

import kotlinx.serialization.Serializable

/**
 * Only categorySlug is required when decoding; missing fields default to an empty label, a null
 * description and false flags.
 */
@Serializable
data class UsercentricsCategory(
    val categorySlug: String,
    val label: String = "",
    val description: String? = null,
    val isEssential: Boolean = false,
    val isHidden: Boolean = false,
    val isExempt: Boolean = false
)
