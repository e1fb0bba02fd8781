/*
 * Pairs an acString with its list of AdTechProvider entries.
 */
package com.usercentrics.sdk

data class AdditionalConsentModeData(
    val acString: String,
    val adTechProviders: List<AdTechProvider>
)
