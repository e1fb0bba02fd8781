/*
 * Display record of a special purpose; it carries no consent values or toggles.
 */
package com.usercentrics.sdk.services.tcf.interfaces

import kotlinx.serialization.Serializable

@Serializable
data class TCFSpecialPurpose(
    val purposeDescription: String,
    val illustrations: List<String>,
    val id: Int,
    val name: String
)
