/*
 * A serializable GVL purpose; illustrations default to an empty list when absent from the JSON.
 */
package com.usercentrics.tcf.core.model.gvl

import kotlinx.serialization.Serializable

@Serializable
data class Purpose(
    val id: Int,
    val name: String,
    val description: String,
    val illustrations: List<String> = emptyList()
)
