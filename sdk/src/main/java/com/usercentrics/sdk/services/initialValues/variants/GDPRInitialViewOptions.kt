package com.usercentrics.sdk.services.initialValues.variants

import com.usercentrics.sdk.models.settings.GDPROptions

/**
 * Contains all necessary values to determine the initial view
 * for a GDPR implementation.
 */
data class GDPRInitialViewOptions(
    // region GDPR Options
    val gdprOptions: GDPROptions?,
    val isInEU: Boolean,
    // endregion

    // region Shared Options
    val sharedInitialViewOptions: SharedInitialViewOptions
    // endregion
)
