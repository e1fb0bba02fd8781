/*
 * Holds five non-null label strings fixed at construction.
 */
package com.usercentrics.sdk.models.tcf

internal class TCFGeneralLabels(
    val features: String,
    val iabVendors: String,
    val nonIabPurposes: String,
    val nonIabVendors: String,
    val purposes: String
)
