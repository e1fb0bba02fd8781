/*
 * Serializable data category record holding a numeric id, name and description.
 */
package com.usercentrics.tcf.core.model.gvl

import kotlinx.serialization.Serializable

@Serializable
public data class DataCategory(
    val id: Int,
    val name: String,
    val description: String
)
