/*
 * Holds five non-null vendor-related strings fixed at construction.
 */
package com.usercentrics.sdk.models.tcf

internal class TCFVendor(
    val features: String,
    val legitimateInterest: String,
    val purposes: String,
    val specialFeatures: String,
    val specialPurposes: String
)
