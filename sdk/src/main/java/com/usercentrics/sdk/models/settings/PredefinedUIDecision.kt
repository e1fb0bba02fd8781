package com.usercentrics.sdk.models.settings

/**
 * A service's decision as the second layer shows it: one value per consent type key.
 */
data class PredefinedUIDecision(
    val serviceId: String,
    val values: Map<String, Boolean>
)
