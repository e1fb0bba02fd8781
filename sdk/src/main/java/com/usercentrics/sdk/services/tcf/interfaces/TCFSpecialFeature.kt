/*
 * Display record of a special feature; TCFDataMapper always shows its toggle and reads consent
 * from specialFeatureOptins.
 */
package com.usercentrics.sdk.services.tcf.interfaces

import kotlinx.serialization.Serializable

@Serializable
data class TCFSpecialFeature(
    val purposeDescription: String,
    val illustrations: List<String>,
    val id: Int,
    val name: String,
    val consent: Boolean?,
    val isPartOfASelectedStack: Boolean,
    val showConsentToggle: Boolean,
    val stackId: Int?
)
