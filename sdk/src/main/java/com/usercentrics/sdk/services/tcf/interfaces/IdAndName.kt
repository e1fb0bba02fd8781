/*
 * Serializable record pairing an integer id with a name string.
 */
package com.usercentrics.sdk.services.tcf.interfaces

import kotlinx.serialization.Serializable

@Serializable
public data class IdAndName(
    val id: Int,
    val name: String
)
