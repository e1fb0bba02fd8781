/*
 * Serializable record pairing an ad tech provider id with a required consent flag.
 */
package com.usercentrics.sdk.services.tcf.interfaces

import kotlinx.serialization.Serializable

@Serializable
data class AdTechProviderDecision(
    val id: Int,
    val consent: Boolean
)
