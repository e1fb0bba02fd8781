package com.usercentrics.sdk.models.settings

/**
 * The GDPR options of the settings that decide the initial view.
 */
class GDPROptions(
    val displayCmpOnlyToEUUsers: Boolean = false
)
