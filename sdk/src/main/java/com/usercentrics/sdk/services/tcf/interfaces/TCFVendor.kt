/*
 * Display record of one vendor as TCFDataMapper builds it. consent is null without a consent
 * toggle. legitimateInterestConsent is null when no LI purposes remain after publisher
 * restrictions, which also shape the purpose lists. policyUrl is empty when the vendor has no URL,
 * and restrictions pairs each restricted purpose id with its type.
 */
package com.usercentrics.sdk.services.tcf.interfaces

import com.usercentrics.tcf.core.model.gvl.DataRetention
import com.usercentrics.tcf.core.model.gvl.VendorUrl
import kotlinx.serialization.Serializable

@Serializable
data class TCFVendor(
    val consent: Boolean?,
    val features: List<IdAndName>,
    val flexiblePurposes: List<IdAndName>,
    val id: Int,
    val legitimateInterestConsent: Boolean?,
    val legitimateInterestPurposes: List<IdAndName>,
    val name: String,
    val policyUrl: String,
    val purposes: List<IdAndName>,
    val restrictions: List<TCFVendorRestriction>,
    val specialFeatures: List<IdAndName>,
    val specialPurposes: List<IdAndName>,
    val showConsentToggle: Boolean,
    val showLegitimateInterestToggle: Boolean,
    val cookieMaxAgeSeconds: Long?,
    val usesNonCookieAccess: Boolean,
    val deviceStorageDisclosureUrl: String?,
    val usesCookies: Boolean,
    val cookieRefresh: Boolean?,
    val dataSharedOutsideEU: Boolean?,
    val dataRetention: DataRetention?,
    val dataCategories: List<IdAndName>,
    val vendorUrls: List<VendorUrl>
)
