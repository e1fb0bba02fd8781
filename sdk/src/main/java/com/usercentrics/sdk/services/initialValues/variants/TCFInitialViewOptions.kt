package com.usercentrics.sdk.services.initialValues.variants

/**
 * Contains all necessary values to determine the initial view
 * for a TCF implementation.
 */
data class TCFInitialViewOptions(
    // region TCF Options
    val storedTcStringPolicyVersion: Int?,
    val settingsTCFPolicyVersion: Int,
    val resurfacePurposeChanged: Boolean,
    val resurfaceVendorAdded: Boolean,
    val noGDPRConsentActionPerformed: Boolean,
    val resurfaceATPChanged: Boolean,
    val resurfacePeriod: Int,
    // endregion

    // region Shared Options
    val sharedInitialViewOptions: SharedInitialViewOptions
    // endregion
)
