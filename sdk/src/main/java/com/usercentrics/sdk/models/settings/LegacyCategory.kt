/*
 * Every field defaults to empty or false; only services can be reassigned.
 */
package com.usercentrics.sdk.models.settings

data class LegacyCategory(
    val categoryDescription: String = "",
    val isEssential: Boolean = false,
    val label: String = "",
    var services: List<LegacyService> = emptyList(),
    val slug: String = ""
)
