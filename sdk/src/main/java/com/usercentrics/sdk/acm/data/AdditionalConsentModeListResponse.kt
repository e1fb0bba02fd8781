/*
 * Decodes a providers map from string keys to string lists with kotlinx serialization.
 */
package com.usercentrics.sdk.acm.data

import kotlinx.serialization.Serializable

@Serializable
data class AdditionalConsentModeListResponse(val providers: Map<String, List<String>>)
