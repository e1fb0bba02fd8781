/*
 * Wraps a list of service consents in one serializable object.
 */
package com.usercentrics.sdk.unreal.data

import kotlinx.serialization.Serializable

@Serializable
data class UnrealConsents(val consents: List<UnrealServiceConsent>)
