/*
 * Wraps a list of service consents in one object that kotlinx serialization can encode or decode.
 */
package com.usercentrics.sdk

import kotlinx.serialization.Serializable

@Serializable
data class UsercentricsServiceConsentWrapper(val consents: List<UsercentricsServiceConsent>)
