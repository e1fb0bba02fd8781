package com.usercentrics.sdk.unity.data

import com.usercentrics.sdk.services.tcf.interfaces.TCFData
import com.usercentrics.sdk.services.tcf.interfaces.TCFFeature
import com.usercentrics.sdk.services.tcf.interfaces.TCFSpecialPurpose
import com.usercentrics.sdk.services.tcf.interfaces.TCFStack
import com.usercentrics.sdk.v2.settings.data.ConsentOrPaySettings
import com.usercentrics.sdk.v2.settings.data.TCF2Settings
import kotlinx.serialization.Serializable

/**
 * consentOrPay defaults to null, so decoding input without that field still succeeds.
 */
@Serializable
internal data class UnityTCFData(
    val features: List<TCFFeature>,
    val purposes: List<UnityTCFPurpose>,
    val specialFeatures: List<UnityTCFSpecialFeature>,
    val specialPurposes: List<TCFSpecialPurpose>,
    val stacks: List<TCFStack>,
    val vendors: List<UnityTCFVendor>,
    val tcString: String,
    val consentOrPay: UnityConsentOrPaySettings? = null
) {
    /**
     * Purposes, special features and vendors are wrapped one-to-one in their Unity types, keeping
     * order and count; the other lists and the TC string pass through unchanged.
     */
    constructor(
        tcfData: TCFData,
        consentOrPaySettings: ConsentOrPaySettings? = null,
        tcf2Settings: TCF2Settings? = null
    ) : this(
        features = tcfData.features,
        purposes = tcfData.purposes.map { UnityTCFPurpose(it) },
        specialFeatures = tcfData.specialFeatures.map { UnityTCFSpecialFeature(it) },
        specialPurposes = tcfData.specialPurposes,
        stacks = tcfData.stacks,
        vendors = tcfData.vendors.map { UnityTCFVendor(it) },
        tcString = tcfData.tcString,
        consentOrPay = consentOrPaySettings?.let {
            // tcf2Settings is only read when consent-or-pay settings are present; without them
            // consentOrPay stays null whatever tcf2Settings holds.
            UnityConsentOrPaySettings(it, tcf2Settings)
        }
    )
}
