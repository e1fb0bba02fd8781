/*
 * Mutable TC model that TCString reads and writes. Scalar fields take their defaults from the GVL
 * when one is given. The consent vectors are fixed instances that are changed in place.
 */
package com.usercentrics.tcf.core

import com.usercentrics.tcf.core.model.PurposeRestrictionVector
import com.usercentrics.tcf.core.model.Vector
import java.util.concurrent.atomic.AtomicReference

/**
 * The in-memory IAB TCF v2 consent record behind the TC string. Times are epoch milliseconds.
 */
internal class TCModel(var gvl: GVL? = null) {
    var cmpId: Int = 0
    var cmpVersion: Int = 0
    var consentScreen: Int = 0
    /**
     * Without a GVL, or with one whose language is null, the language is "EN", and applyGvl later
     * leaves it unchanged.
     */
    var consentLanguage: String = gvl?.language ?: "EN"
    var created: Long = 0
    var lastUpdated: Long = 0
    var vendorListVersion: StringOrNumber? = gvl?.let { StringOrNumber.Int(it.vendorListVersion) }
    var tcfPolicyVersion: Int = gvl?.tcfPolicyVersion ?: 4
    var isServiceSpecific: Boolean = true
    var useNonStandardStacks: Boolean = false
    var purposeOneTreatment: Boolean = false
    var publisherCountryCode: String = "AA"

    val specialFeatureOptins = Vector()
    val purposeConsents = Vector()
    val purposeLegitimateInterests = Vector()
    val vendorConsents = Vector()
    val vendorLegitimateInterests = Vector()
    val vendorsDisclosed = Vector()
    val vendorsAllowed = Vector()
    val publisherConsents = Vector()
    val publisherLegitimateInterests = Vector()
    val publisherCustomConsents = Vector()
    val publisherCustomLegitimateInterests = Vector()
    /**
     * TCString.decode clears and refills the held vector rather than swapping it.
     */
    val publisherRestrictions = AtomicReference(PurposeRestrictionVector())

    /**
     * A String version that is not a number, such as "abc", reads as 0, and so does a null
     * version; "42" reads as 42.
     */
    val vendorListVersionNumber: Int
        get() = when (val version = vendorListVersion) {
            is StringOrNumber.Int -> version.value
            is StringOrNumber.String -> version.value.toIntOrNull() ?: 0
            null -> 0
        }

    fun applyGvl(value: GVL) {
        gvl = value
        vendorListVersion = StringOrNumber.Int(value.vendorListVersion)
        tcfPolicyVersion = value.tcfPolicyVersion
    }
}
