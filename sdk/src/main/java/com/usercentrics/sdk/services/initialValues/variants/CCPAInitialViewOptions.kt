package com.usercentrics.sdk.services.initialValues.variants

import com.usercentrics.sdk.v2.settings.data.CCPASettings

/**
 * Contains all necessary values to determine the initial view
 * for a CCPA implementation.
 */
data class CCPAInitialViewOptions(
    // region CCPA Options
    val ccpaOptions: CCPASettings?,
    val framework: String? = null,
    // endregion

    // region Shared Options
    val sharedInitialViewOptions: SharedInitialViewOptions
    // endregion
)
