/*
 * Pairs a display label with its value for a controller ID entry.
 */
package com.usercentrics.sdk.models.settings

data class PredefinedUIControllerIDSettings(
    val label: String,
    val value: String,
)
