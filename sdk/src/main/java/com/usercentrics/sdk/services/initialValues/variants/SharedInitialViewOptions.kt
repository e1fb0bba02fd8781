package com.usercentrics.sdk.services.initialValues.variants

/**
 * Values shared by all variants that are necessary to determine
 * the initial view for the First Layer.
 */
data class SharedInitialViewOptions(
    // True when a change of the settings version requires showing the CMP again.
    val versionChangeRequiresReshow: Boolean,

    // This logic handles a Manual Resurface
    val manualResurface: Boolean
)
