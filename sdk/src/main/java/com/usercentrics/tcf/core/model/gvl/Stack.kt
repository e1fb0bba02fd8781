/*
 * A serializable GVL stack that names the purpose and special feature ids it groups; missing lists
 * decode as empty.
 */
package com.usercentrics.tcf.core.model.gvl

import kotlinx.serialization.Serializable

@Serializable
data class Stack(
    val id: Int,
    val name: String,
    val description: String,
    val purposes: List<Int> = emptyList(),
    val specialFeatures: List<Int> = emptyList()
)
