/*
 * Carries the single label text for a mandatory-settings element.
 */
package com.usercentrics.sdk.models.settings

data class PredefinedUIMandatorySettings(
    val label: String,
)
