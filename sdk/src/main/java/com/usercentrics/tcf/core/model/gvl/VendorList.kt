package com.usercentrics.tcf.core.model.gvl

import kotlinx.serialization.Serializable

/**
 * The IAB Global Vendor List (v3 JSON), plus the SDK's standard texts; maps are keyed by the id as
 * a string.
 */
@Serializable
data class VendorList(
    val gvlSpecificationVersion: Int = 3,
    val vendorListVersion: Int = 0,
    val tcfPolicyVersion: Int = 4,
    val lastUpdated: String? = null,
    val purposes: Map<String, Purpose> = emptyMap(),
    val specialPurposes: Map<String, Purpose> = emptyMap(),
    val features: Map<String, Feature> = emptyMap(),
    val specialFeatures: Map<String, Feature> = emptyMap(),
    val stacks: Map<String, Stack> = emptyMap(),
    val dataCategories: Map<String, DataCategory> = emptyMap(),
    val vendors: Map<String, Vendor> = emptyMap(),
    val standardTexts: StandardTexts? = null
)
