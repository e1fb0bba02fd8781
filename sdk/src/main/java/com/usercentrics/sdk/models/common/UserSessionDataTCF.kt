/*
 * Serializable TCF session data: TC string, disclosed vendor ids and AC string.
 */
package com.usercentrics.sdk.models.common

import kotlinx.serialization.Serializable

@Serializable
internal data class UserSessionDataTCF(
    val tcString: String,
    val vendorsDisclosed: List<Int>,
    val acString: String
)
