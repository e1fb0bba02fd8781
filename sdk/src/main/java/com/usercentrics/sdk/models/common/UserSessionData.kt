package com.usercentrics.sdk.models.common

import kotlinx.serialization.Serializable

/**
 * What getUserSessionData hands out: the user's decisions with the controller id, and the TCF
 * state when TCF is active.
 */
@Serializable
internal data class UserSessionData(
    val consents: List<UserSessionDataConsent>,
    val controllerId: String,
    val language: String,
    val tcf: UserSessionDataTCF? = null
)
