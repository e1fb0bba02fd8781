/*
 * Models one feature entry that kotlinx.serialization can decode.
 */
package com.usercentrics.tcf.core.model.gvl

import kotlinx.serialization.Serializable

/**
 * All four properties lack defaults, so decoding fails when any is missing.
 */
@Serializable
data class Feature(
	val description: String,
	val id: Int,
	val name: String,
	val illustrations: List<String>
)
