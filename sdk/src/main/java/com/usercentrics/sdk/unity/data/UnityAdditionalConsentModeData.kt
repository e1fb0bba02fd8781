/*
 * Holds an additional-consent string and its ad-tech providers together as one
 * kotlinx-serializable value.
 */
package com.usercentrics.sdk.unity.data

import com.usercentrics.sdk.AdTechProvider
import kotlinx.serialization.Serializable

@Serializable
data class UnityAdditionalConsentModeData (
    val acString: String,
    val adTechProviders: List<AdTechProvider>
)
