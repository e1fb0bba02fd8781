/*
 * Overrides TCData's field builders so that vectors and restrictions come out as flat strings.
 */
package com.usercentrics.tcf.cmpApi.response

import com.usercentrics.tcf.core.model.PurposeRestrictionVector
import com.usercentrics.tcf.core.model.Vector

/**
 * TCData for in-app use: no outOfBand, vectors as "0"/"1" strings (index = id - 1) and
 * restrictions as purpose id -> one restriction digit per vendor id, "_" where there is none.
 */
class InAppTCData(vendorIds: List<Int>?) : TCData(vendorIds) {

    /**
     * Runs after TCData's initialisation, so it replaces whatever outOfBand the parent set.
     */
    init {
        outOfBand = null
    }

    override fun createVectorField(vector: Vector, ids: List<Int>?): BooleanVectorOrString {
        // With ids [1, 3] and a vector holding 2 and 3, maxId is 3 and the result is "001". An
        // empty ids list gives all zeros up to vector.maxId.
        val maxId = ids?.maxOrNull() ?: vector.maxId
        val value = (1..maxId).joinToString("") {
            if (vector.has(it) && (ids == null || ids.contains(it))) "1" else "0"
        }
        return BooleanVectorOrString.String(value)
    }

    override fun createRestrictions(purpRestrictions: PurposeRestrictionVector): Restrictions {
        val maxVendorId = purpRestrictions.maxVendorId
        val result = mutableMapOf<String, String>()
        // Take purpose 2, with ordinal 1 for vendor 1, ordinal 0 for vendor 3 and maxVendorId 3:
        // it maps to "1_0".
        purpRestrictions.getAllRestrictions().map { it.purposeId }.distinct().forEach { purposeId ->
            result[purposeId.toString()] = (1..maxVendorId).joinToString("") { vendorId ->
                purpRestrictions.getRestrictions(vendorId).firstOrNull { it.purposeId == purposeId }
                    ?.restrictionType?.ordinal?.toString() ?: "_"
            }
        }
        return Restrictions.MapOfString(result)
    }
}
