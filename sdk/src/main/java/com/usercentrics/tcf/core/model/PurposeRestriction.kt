/*
 * Pairs a purpose id with a restriction type; it serves as the key in PurposeRestrictionVector.
 */
package com.usercentrics.tcf.core.model

data class PurposeRestriction(
    val purposeId: Int,
    val restrictionType: RestrictionType
)
