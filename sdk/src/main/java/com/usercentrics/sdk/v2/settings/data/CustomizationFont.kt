/*
 * Both fields are optional and default to null when absent from the JSON.
 */
package com.usercentrics.sdk.v2.settings.data

import kotlinx.serialization.Serializable

@Serializable
data class CustomizationFont(
    val family: String? = null,
    val size: Int? = null
)
