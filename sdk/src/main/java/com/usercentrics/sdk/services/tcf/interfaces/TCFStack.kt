/*
 * Display record of a selected stack, with the purpose and special-feature ids it groups.
 */
package com.usercentrics.sdk.services.tcf.interfaces

import kotlinx.serialization.Serializable

@Serializable
data class TCFStack(
    val description: String,
    val id: Int,
    val name: String,
    val purposeIds: List<Int>,
    val specialFeatureIds: List<Int>
)
