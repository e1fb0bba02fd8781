/*
 * Converts a TCFVendor into a flat data class that kotlinx.serialization can encode and decode.
 * The secondary constructor maps each source field to the property of the same name, replacing
 * missing optional values with defaults and turning three fields into text.
 */
package com.usercentrics.sdk.unity.data

import com.usercentrics.sdk.services.tcf.interfaces.IdAndName
import com.usercentrics.sdk.services.tcf.interfaces.TCFVendor
import com.usercentrics.sdk.services.tcf.interfaces.TCFVendorRestriction
import com.usercentrics.tcf.core.model.gvl.VendorUrl
import kotlinx.serialization.Serializable

/**
 * When decoding, properties that declare a default may be missing and then take that default,
 * while every other property must be present. The underscore-prefixed properties hold text instead
 * of the source's own types.
 */
@Serializable
data class UnityTCFVendor(
    val features: List<IdAndName>,
    val flexiblePurposes: List<IdAndName>,
    val id: Int,
    val legitimateInterestPurposes: List<IdAndName>,
    val name: String,
    val policyUrl: String,
    val purposes: List<IdAndName>,
    val restrictions: List<TCFVendorRestriction>,
    val specialFeatures: List<IdAndName>,
    val specialPurposes: List<IdAndName>,
    val showConsentToggle: Boolean,
    val showLegitimateInterestToggle: Boolean,
    val usesNonCookieAccess: Boolean,
    val deviceStorageDisclosureUrl: String? = null,
    val usesCookies: Boolean = false,
    val cookieRefresh: Boolean,
    val dataSharedOutsideEU: Boolean = false,
    val dataRetention: UnityDataRetention? = null,
    val dataCategories: List<IdAndName>,
    val vendorUrls: List<VendorUrl>,
    val _consent: String,
    val _legitimateInterestConsent: String,
    val _cookieMaxAgeSeconds: String
) {
    /**
     * A null cookieRefresh or dataSharedOutsideEU becomes false, so null and an explicit false
     * look the same after conversion. dataRetention is wrapped in UnityDataRetention only when
     * present and otherwise stays null. consent, legitimateInterestConsent and cookieMaxAgeSeconds
     * go through toString, so a max age of 86400 becomes "86400", and a null in any of them would
     * become the text "null".
     */
    constructor(vendor: TCFVendor): this(
        features = vendor.features,
        flexiblePurposes = vendor.flexiblePurposes,
        id = vendor.id,
        legitimateInterestPurposes = vendor.legitimateInterestPurposes,
        name = vendor.name,
        policyUrl = vendor.policyUrl,
        purposes = vendor.purposes,
        restrictions = vendor.restrictions,
        specialFeatures = vendor.specialFeatures,
        specialPurposes = vendor.specialPurposes,
        showConsentToggle = vendor.showConsentToggle,
        showLegitimateInterestToggle = vendor.showLegitimateInterestToggle,
        usesNonCookieAccess = vendor.usesNonCookieAccess,
        deviceStorageDisclosureUrl = vendor.deviceStorageDisclosureUrl,
        usesCookies = vendor.usesCookies,
        cookieRefresh = vendor.cookieRefresh ?: false,
        dataSharedOutsideEU = vendor.dataSharedOutsideEU ?: false,
        dataRetention = vendor.dataRetention?.let { UnityDataRetention(it) },
        dataCategories = vendor.dataCategories,
        vendorUrls = vendor.vendorUrls,
        _consent = vendor.consent.toString(),
        _legitimateInterestConsent = vendor.legitimateInterestConsent.toString(),
        _cookieMaxAgeSeconds = vendor.cookieMaxAgeSeconds.toString()
    )
}
