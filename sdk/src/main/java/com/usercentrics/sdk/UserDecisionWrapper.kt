/*
 * Serializable envelope carrying a list of user decisions as one object.
 */
package com.usercentrics.sdk

import kotlinx.serialization.Serializable

@Serializable
data class UserDecisionWrapper(
    val decisions: List<UserDecision>,
)
