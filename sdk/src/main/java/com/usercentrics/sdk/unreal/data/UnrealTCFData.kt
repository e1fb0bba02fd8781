/*
 * TCF data as sent to Unreal. The secondary constructor copies the features, special purposes,
 * stacks and TC string as they are. It wraps each purpose, special feature and vendor in its
 * Unreal counterpart.
 */
package com.usercentrics.sdk.unreal.data

import com.usercentrics.sdk.services.tcf.interfaces.TCFData
import com.usercentrics.sdk.services.tcf.interfaces.TCFFeature
import com.usercentrics.sdk.services.tcf.interfaces.TCFSpecialPurpose
import com.usercentrics.sdk.services.tcf.interfaces.TCFStack
import kotlinx.serialization.Serializable

@Serializable
data class UnrealTCFData(
    val features: List<TCFFeature>,
    val purposes: List<UnrealTCFPurpose>,
    val specialFeatures: List<UnrealTCFSpecialFeature>,
    val specialPurposes: List<TCFSpecialPurpose>,
    val stacks: List<TCFStack>,
    val vendors: List<UnrealTCFVendor>,
    val tcString: String,
) {
    /**
     * Each map yields one output entry per input entry in the same order, so the list lengths
     * match those of tcfData.
     */
    constructor(tcfData: TCFData) : this(
        features = tcfData.features,
        purposes = tcfData.purposes.map { UnrealTCFPurpose(it) },
        specialFeatures = tcfData.specialFeatures.map { UnrealTCFSpecialFeature(it) },
        specialPurposes = tcfData.specialPurposes,
        stacks = tcfData.stacks,
        vendors = tcfData.vendors.map { UnrealTCFVendor(it) },
        tcString = tcfData.tcString,
    )
}
