/*
 * Holds one Global Vendor List and exposes it as a VendorList. The fields start as given to the
 * constructor. initialize() replaces them all with the TCFFacade's loaded list when no vendors are
 * held yet, then rebuilds currentVendorList from the fields. from() builds an empty instance with
 * no version requirement and initializes it at once.
 */
package com.usercentrics.tcf.core

import com.usercentrics.sdk.v2.tcf.facade.TCFFacade
import com.usercentrics.tcf.core.model.gvl.Feature
import com.usercentrics.tcf.core.model.gvl.Purpose
import com.usercentrics.tcf.core.model.gvl.Stack
import com.usercentrics.tcf.core.model.gvl.StandardTexts
import com.usercentrics.tcf.core.model.gvl.Vendor
import com.usercentrics.tcf.core.model.gvl.VendorList

/**
 * The in-memory Global Vendor List. Built without vendors, initialize() takes the list the SDK
 * loaded, provided it is the requested version (or none was requested).
 */
internal class GVL(
    private val tcfFacade: TCFFacade,
    val language: String?,
    private val versionOrVendorList: Int?,
    var lastUpdated: String?,
    var gvlSpecificationVersion: Int,
    var vendorListVersion: Int,
    var tcfPolicyVersion: Int,
    var vendors: Map<String, Vendor>,
    var features: Map<String, Feature>,
    var purposes: Map<String, Purpose>,
    var specialFeatures: Map<String, Feature>,
    var specialPurposes: Map<String, Purpose>,
    var stacks: Map<String, Stack>
) {
    /**
     * Not a constructor parameter, so within this class only take() assigns it.
     */
    var standardTexts: StandardTexts? = null

    /**
     * Rebuilt on every initialize() call, and null until the first one.
     */
    var currentVendorList: VendorList? = null
        private set

    fun initialize(): VendorList? {
        // Once vendors are held, later calls keep the current data even if the facade now holds
        // another list. A taken list with no vendors lets the next call try again.
        if (vendors.isEmpty()) {
            // A version mismatch or a null list leaves the fields as they were, so from() then
            // yields versions 0 and empty maps.
            tcfFacade.getLoadedVendorList()
                ?.takeIf { versionOrVendorList == null || it.vendorListVersion == versionOrVendorList }
                ?.let { take(it) }
        }
        currentVendorList = VendorList(
            gvlSpecificationVersion = gvlSpecificationVersion,
            vendorListVersion = vendorListVersion,
            tcfPolicyVersion = tcfPolicyVersion,
            lastUpdated = lastUpdated,
            purposes = purposes,
            specialPurposes = specialPurposes,
            features = features,
            specialFeatures = specialFeatures,
            stacks = stacks,
            vendors = vendors,
            standardTexts = standardTexts
        )
        return currentVendorList
    }

    /**
     * Copies every field of the list, including standardTexts, so the next VendorList built in
     * initialize() matches it.
     */
    private fun take(list: VendorList) {
        lastUpdated = list.lastUpdated
        gvlSpecificationVersion = list.gvlSpecificationVersion
        vendorListVersion = list.vendorListVersion
        tcfPolicyVersion = list.tcfPolicyVersion
        vendors = list.vendors
        features = list.features
        purposes = list.purposes
        specialFeatures = list.specialFeatures
        specialPurposes = list.specialPurposes
        stacks = list.stacks
        standardTexts = list.standardTexts
    }

    companion object {
        fun from(tcfFacade: TCFFacade, language: String?): GVL =
            GVL(tcfFacade, language, null, null, 0, 0, 0, emptyMap(), emptyMap(), emptyMap(), emptyMap(), emptyMap(), emptyMap())
                .apply { initialize() }
    }
}
