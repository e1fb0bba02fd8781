/*
 * Titled vendor detail whose value falls back to an empty string when omitted.
 */
package com.usercentrics.sdk.models.settings

data class PredefinedUIPurposeVendorDetails(val title: String, val value: String = "")
