/*
 * Builds the TCFData snapshot the consent UI shows, from the service's vendor list, its derived id
 * sets and the TC model's vectors. The constructor reads the vendor list, the hide-LI flag, the
 * consent and legitimate-interest purpose ids and the selected stacks once. map() then turns
 * purposes, special features, features, special purposes, stacks and each vendor into display
 * records. Each record's toggle flags come from those id sets and its values from the model.
 * TCFService builds a new mapper under its lock for every snapshot, so these cached values match
 * the model at that moment.
 */
package com.usercentrics.sdk.services.tcf

import com.usercentrics.sdk.services.tcf.interfaces.IdAndName
import com.usercentrics.sdk.services.tcf.interfaces.TCFData
import com.usercentrics.sdk.services.tcf.interfaces.TCFFeature
import com.usercentrics.sdk.services.tcf.interfaces.TCFPurpose
import com.usercentrics.sdk.services.tcf.interfaces.TCFSpecialFeature
import com.usercentrics.sdk.services.tcf.interfaces.TCFSpecialPurpose
import com.usercentrics.sdk.services.tcf.interfaces.TCFStack
import com.usercentrics.sdk.services.tcf.interfaces.TCFVendor
import com.usercentrics.sdk.services.tcf.interfaces.TCFVendorRestriction
import com.usercentrics.tcf.core.TCModel
import com.usercentrics.tcf.core.model.gvl.Feature
import com.usercentrics.tcf.core.model.gvl.Purpose
import com.usercentrics.tcf.core.model.gvl.Vendor

/**
 * Builds the TCFData of the selected vendors from the vendor list and the TC model's choices.
 */
internal class TCFDataMapper(
    private val service: TCFService,
    private val model: TCModel,
    private val vendors: List<Vendor>
) {
    /**
     * Falls back to a default VendorList when none has loaded, so the lookups below can still run
     * before initialization.
     */
    private val list = service.vendorListOrEmpty()
    /**
     * Hides only the legitimate-interest toggles; the legitimate-interest values are still
     * reported.
     */
    private val hideLegitimateInterest = service.settings.hideLegitimateInterestToggles
    /**
     * Cached because each call walks every selected vendor and re-applies publisher restrictions.
     */
    private val consentPurposeIds = service.consentPurposeIds()
    /**
     * A purpose can be in both lists when one vendor uses it for consent and another for
     * legitimate interest.
     */
    private val legIntPurposeIds = service.legIntPurposeIds()
    /**
     * Stack ids from the settings are looked up by their string form, and ids missing from the
     * vendor list are dropped; the settings' order is kept.
     */
    private val stacks = service.settings.selectedStacks.mapNotNull { list.stacks[it.toString()] }

    fun map(): TCFData {
        // Union of both purpose sets, deduplicated and ascending: consent [1,3,4] and LI [2,3,7]
        // give [1,2,3,4,7]. Ids missing from the vendor list are skipped, and a null consent value
        // means the purpose has no such basis, as opposed to false.
        val purposes = (consentPurposeIds + legIntPurposeIds).distinct().sorted().mapNotNull { id ->
            val purpose = list.purposes[id.toString()] ?: return@mapNotNull null
            // The first selected stack containing the purpose wins, so a purpose shared by two
            // stacks gets the earlier stack's id.
            val stackId = stacks.firstOrNull { it.purposes.contains(id) }?.id
            TCFPurpose(
                purposeDescription = purpose.description,
                illustrations = purpose.illustrations,
                id = id,
                name = purpose.name,
                consent = if (id in consentPurposeIds) model.purposeConsents.has(id) else null,
                isPartOfASelectedStack = stackId != null,
                legitimateInterestConsent = if (id in legIntPurposeIds) model.purposeLegitimateInterests.has(id) else null,
                showConsentToggle = id in consentPurposeIds,
                showLegitimateInterestToggle = id in legIntPurposeIds && !hideLegitimateInterest,
                stackId = stackId
            )
        }
        // Special-feature ids come from the selected vendors minus the disabled ones, so every
        // entry gets a consent value and a visible toggle.
        val specialFeatures = service.specialFeatureIds().mapNotNull { id ->
            val feature = list.specialFeatures[id.toString()] ?: return@mapNotNull null
            // Same first-stack rule as for purposes.
            val stackId = stacks.firstOrNull { it.specialFeatures.contains(id) }?.id
            TCFSpecialFeature(
                purposeDescription = feature.description,
                illustrations = feature.illustrations,
                id = id,
                name = feature.name,
                consent = model.specialFeatureOptins.has(id),
                isPartOfASelectedStack = stackId != null,
                showConsentToggle = true,
                stackId = stackId
            )
        }
        // One record per vendor in the order given, and thirdPartyCount is this list's size.
        val tcfVendors = vendors.map { mapVendor(it) }
        // Features and special purposes come from what the vendors declare rather than from the
        // settings, and tcString is empty until the model holds a decision.
        return TCFData(
            features = ids { it.features }.mapNotNull { list.features[it.toString()] }.map { feature(it) },
            purposes = purposes,
            specialFeatures = specialFeatures,
            specialPurposes = ids { it.specialPurposes }.mapNotNull { list.specialPurposes[it.toString()] }.map {
                // Positional arguments follow TCFSpecialPurpose's order: description,
                // illustrations, id, name.
                TCFSpecialPurpose(it.description, it.illustrations, it.id, it.name)
            },
            stacks = stacks.map { TCFStack(it.description, it.id, it.name, it.purposes, it.specialFeatures) },
            vendors = tcfVendors,
            tcString = service.getTCString(),
            thirdPartyCount = tcfVendors.size,
            featuresStandardText = list.standardTexts?.features
        )
    }

    /**
     * Flattens the chosen id list of every vendor, then deduplicates and sorts it: features [3,1]
     * and [1,2] give [1,2,3].
     */
    private fun ids(select: (Vendor) -> List<Int>) = vendors.flatMap(select).distinct().sorted()

    /**
     * The feature's description is mapped into purposeDescription.
     */
    private fun feature(feature: Feature) = TCFFeature(feature.description, feature.illustrations, feature.id, feature.name)

    /**
     * Resolves ids against a map keyed by id string, keeps the input order and drops ids that have
     * no entry.
     */
    private fun names(ids: List<Int>, source: Map<String, Purpose>) =
        ids.mapNotNull { id -> source[id.toString()]?.let { IdAndName(id, it.name) } }

    private fun mapVendor(vendor: Vendor): TCFVendor {
        // Purposes after publisher restrictions, so a flexible purpose can move between the
        // consent and legitimate-interest lists.
        val consentPurposes = service.consentPurposes(vendor)
        // An empty result sets both legitimateInterestConsent to null and hides the
        // legitimate-interest toggle.
        val legIntPurposes = service.legIntPurposes(vendor)
        // True when a consent purpose remains or the vendor declares a special feature that is not
        // disabled; otherwise consent is null.
        val hasConsent = service.hasConsentToggle(vendor)
        // Prefers the URL whose langId equals the consent language, ignoring case, and otherwise
        // takes the first URL; with no URLs or no privacy link, policyUrl becomes "".
        val url = vendor.urls.firstOrNull { it.langId.equals(model.consentLanguage, ignoreCase = true) }
            ?: vendor.urls.firstOrNull()
        // The restrictions come from the model's publisher restrictions, which applySettings
        // rebuilt from the current settings.
        return TCFVendor(
            consent = if (hasConsent) model.vendorConsents.has(vendor.id) else null,
            features = vendor.features.mapNotNull { id -> list.features[id.toString()]?.let { IdAndName(id, it.name) } },
            flexiblePurposes = names(vendor.flexiblePurposes, list.purposes),
            id = vendor.id,
            legitimateInterestConsent = if (legIntPurposes.isNotEmpty()) model.vendorLegitimateInterests.has(vendor.id) else null,
            legitimateInterestPurposes = names(legIntPurposes, list.purposes),
            name = vendor.name,
            policyUrl = url?.privacy ?: "",
            purposes = names(consentPurposes, list.purposes),
            restrictions = model.publisherRestrictions.get().getRestrictions(vendor.id)
                .map { TCFVendorRestriction(it.purposeId, it.restrictionType) },
            specialFeatures = vendor.specialFeatures.filter { it in service.specialFeatureIds() }
                .mapNotNull { id -> list.specialFeatures[id.toString()]?.let { IdAndName(id, it.name) } },
            specialPurposes = names(vendor.specialPurposes, list.specialPurposes),
            showConsentToggle = hasConsent,
            showLegitimateInterestToggle = legIntPurposes.isNotEmpty() && !hideLegitimateInterest,
            cookieMaxAgeSeconds = vendor.cookieMaxAgeSeconds,
            usesNonCookieAccess = vendor.usesNonCookieAccess,
            deviceStorageDisclosureUrl = vendor.deviceStorageDisclosureUrl,
            usesCookies = vendor.usesCookies,
            cookieRefresh = vendor.cookieRefresh,
            dataSharedOutsideEU = null,
            dataRetention = vendor.dataRetention,
            dataCategories = vendor.dataDeclaration.mapNotNull { id -> list.dataCategories[id.toString()]?.let { IdAndName(id, it.name) } },
            vendorUrls = vendor.urls
        )
    }
}
