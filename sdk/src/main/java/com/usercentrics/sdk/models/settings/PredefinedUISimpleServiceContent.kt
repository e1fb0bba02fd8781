/*
 * Service content variant that carries only one plain text string.
 */
package com.usercentrics.sdk.models.settings

data class PredefinedUISimpleServiceContent(
    val content: String
) : PredefinedUIServiceContent()
