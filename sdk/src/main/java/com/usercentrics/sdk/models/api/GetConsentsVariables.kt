/*
 * Serializable data class pairing a controller id with a history flag.
 */
package com.usercentrics.sdk.models.api

import kotlinx.serialization.Serializable

@Serializable
internal data class GetConsentsVariables(
  val controllerId: String,
  val history: Boolean
)
