/*
 * Serializable CCPA state; its three flags may be null, and only optedOut can be reassigned after
 * construction.
 */
package com.usercentrics.sdk.unity.data

import kotlinx.serialization.Serializable

@Serializable
data class UnityCCPAData(
    val version: Int,
    val noticeGiven: Boolean?,
    var optedOut: Boolean?,
    val lspact: Boolean?,
    val uspString: String,
)
