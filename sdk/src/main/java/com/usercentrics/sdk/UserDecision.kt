/*
 * A single service's consent choice, keyed by service id.
 */
package com.usercentrics.sdk

import kotlinx.serialization.Serializable

@Serializable
data class UserDecision(
    val serviceId: String,
    val consent: Boolean,
)
