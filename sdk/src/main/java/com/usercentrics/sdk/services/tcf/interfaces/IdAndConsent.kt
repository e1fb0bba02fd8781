/*
 * Serializable record of an integer id with consent and legitimate-interest flags, both of which
 * may be null.
 */
package com.usercentrics.sdk.services.tcf.interfaces

import kotlinx.serialization.Serializable

@Serializable
public data class IdAndConsent(
    val id: Int,
    val consent: Boolean?,
    val legitimateInterestConsent: Boolean?,
)
