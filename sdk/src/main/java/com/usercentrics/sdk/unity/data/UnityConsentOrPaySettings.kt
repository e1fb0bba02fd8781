/*
 * Converts consent-or-pay settings into a serializable form that keeps only the keys of its maps
 * and can carry consent-or-pay restrictions from the TCF2 settings.
 */
package com.usercentrics.sdk.unity.data

import com.usercentrics.sdk.v2.settings.data.ConsentOrPayRestriction
import com.usercentrics.sdk.v2.settings.data.ConsentOrPaySettings
import com.usercentrics.sdk.v2.settings.data.TCF2Settings
import kotlinx.serialization.Serializable

/**
 * The two restriction lists default to null, so they stay null when built without TCF2 settings.
 */
@Serializable
internal data class UnityConsentOrPaySettings(
    val enableConsentOrPay: Boolean,
    val showTogglesForVendors: Boolean,
    val publisherRestrictions: List<String>,
    val specialFeatures: List<String>,
    val changedPurposesConsentOrPay: List<ConsentOrPayRestriction>? = null,
    val specialFeaturesConsentOrPay: List<ConsentOrPayRestriction>? = null
) {

    /**
     * Only map keys survive, in the map's iteration order: a publisherRestrictions map with keys
     * "1" and "2" becomes ["1", "2"]. A null tcf2Settings or a null changedPurposes gives null
     * lists.
     */
    constructor(
        settings: ConsentOrPaySettings,
        tcf2Settings: TCF2Settings? = null
    ) : this(
        enableConsentOrPay = settings.enableConsentOrPay,
        showTogglesForVendors = settings.showTogglesForVendors,
        publisherRestrictions = settings.publisherRestrictions.keys.toList(),
        specialFeatures = settings.specialFeatures.keys.toList(),
        changedPurposesConsentOrPay = tcf2Settings?.changedPurposes?.consentOrPay,
        specialFeaturesConsentOrPay = tcf2Settings?.specialFeaturesConsentOrPay
    )
}
