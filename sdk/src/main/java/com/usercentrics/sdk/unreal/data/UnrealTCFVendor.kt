/*
 * Copies a TCFVendor into a kotlinx-serializable data class so the vendor can be encoded as one
 * flat object. The secondary constructor is the mapping path: it reads each vendor field, replaces
 * missing flags with false, wraps any data retention in UnrealDataRetention and turns the consent
 * and cookie max-age values into strings.
 */
package com.usercentrics.sdk.unreal.data

import com.usercentrics.sdk.services.tcf.interfaces.IdAndName
import com.usercentrics.sdk.services.tcf.interfaces.TCFVendor
import com.usercentrics.sdk.services.tcf.interfaces.TCFVendorRestriction
import com.usercentrics.tcf.core.model.gvl.VendorUrl
import kotlinx.serialization.Serializable

/**
 * When decoding, only the four properties with defaults may be missing from the input; every other
 * property must be present. The underscore-prefixed properties hold text forms of the vendor's
 * values rather than the values themselves.
 */
@Serializable
data class UnrealTCFVendor(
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
    val dataRetention: UnrealDataRetention? = null,
    val dataCategories: List<IdAndName>,
    val vendorUrls: List<VendorUrl>,
    val _consent: String,
    val _legitimateInterestConsent: String,
    val _cookieMaxAgeSeconds: String
) {
    /**
     * Lists and plain values are passed through unchanged, while cookieRefresh and
     * dataSharedOutsideEU become false when the vendor gives null. A cookie max age of 86400 is
     * stored as "86400".
     */
    constructor(vendor: TCFVendor) : this(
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
        dataRetention = vendor.dataRetention?.let { UnrealDataRetention(it) },
        dataCategories = vendor.dataCategories,
        vendorUrls = vendor.vendorUrls,
        _consent = vendor.consent.toString(),
        _legitimateInterestConsent = vendor.legitimateInterestConsent.toString(),
        _cookieMaxAgeSeconds = "${vendor.cookieMaxAgeSeconds}"
    )
}
