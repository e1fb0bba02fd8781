/*
 * A footer text entry, such as the powered-by line or the opt-out toggle.
 */
package com.usercentrics.sdk.models.settings

data class PredefinedUIFooterEntry(
    val label: String
)
