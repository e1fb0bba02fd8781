/*
 * Whether the powered-by entry shows, with its label and link label.
 */
package com.usercentrics.sdk.models.settings

class LegacyPoweredBy(
    val isEnabled: Boolean,
    val label: String,
    val urlLabel: String
)
