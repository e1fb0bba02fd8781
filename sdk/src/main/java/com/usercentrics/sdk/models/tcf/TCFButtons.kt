/*
 * Groups five read-only button strings, all non-null and fixed once constructed.
 */
package com.usercentrics.sdk.models.tcf

internal class TCFButtons(
    val acceptAll: String,
    val denyAll: String,
    val save: String,
    val manageSettings: String,
    val showVendorTab: String
)
