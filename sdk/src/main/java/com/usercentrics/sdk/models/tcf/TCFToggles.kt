/*
 * Holds two non-null toggle label strings fixed at construction.
 */
package com.usercentrics.sdk.models.tcf

internal class TCFToggles(
    val consent: String,
    val legitimateInterest: String
)
