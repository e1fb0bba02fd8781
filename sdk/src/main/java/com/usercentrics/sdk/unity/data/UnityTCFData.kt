/*
 * Turns TCF data into a serializable form for the Unity side. Features, special purposes, stacks,
 * the TC string and the standard text are copied as they are. Purposes, special features and
 * vendors are each wrapped in a Unity type, and consent-or-pay settings are added only when given.
 */
package com.usercentrics.sdk.unity.data

import com.usercentrics.sdk.services.tcf.interfaces.TCFData
import com.usercentrics.sdk.services.tcf.interfaces.TCFFeature
import com.usercentrics.sdk.services.tcf.interfaces.TCFSpecialPurpose
import com.usercentrics.sdk.services.tcf.interfaces.TCFStack
import com.usercentrics.sdk.v2.settings.data.ConsentOrPaySettings
import com.usercentrics.sdk.v2.settings.data.TCF2Settings
import kotlinx.serialization.Serializable

/**
 * The two trailing properties have null defaults, so kotlinx.serialization treats them as optional
 * when decoding.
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
    val consentOrPay: UnityConsentOrPaySettings? = null,
    val featuresStandardText: String? = null
) {
    /**
     * The mapped lists keep the source order. tcf2Settings is used only inside the consent-or-pay
     * wrapper, so it is ignored when consentOrPaySettings is null.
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
        consentOrPay = consentOrPaySettings?.let { UnityConsentOrPaySettings(it, tcf2Settings) },
        featuresStandardText = tcfData.featuresStandardText
    )
}
