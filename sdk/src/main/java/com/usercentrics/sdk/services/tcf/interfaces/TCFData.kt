/*
 * Groups TCF features, purposes, special features, special purposes, stacks and vendors with a TC
 * string and third-party count into one serializable value.
 */
package com.usercentrics.sdk.services.tcf.interfaces

import kotlinx.serialization.Serializable

/**
 * Input without featuresStandardText still decodes, leaving it null, because only that parameter
 * has a default value.
 */
@Serializable
data class TCFData(
    val features: List<TCFFeature>,
    val purposes: List<TCFPurpose>,
    val specialFeatures: List<TCFSpecialFeature>,
    val specialPurposes: List<TCFSpecialPurpose>,
    val stacks: List<TCFStack>,
    val vendors: List<TCFVendor>,
    val tcString: String,
    val thirdPartyCount: Int,
    val featuresStandardText: String? = null
)
