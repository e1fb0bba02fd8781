/*
 * Pairs a section title with exactly one PredefinedUIServiceContent value.
 */
package com.usercentrics.sdk.models.settings

data class PredefinedUIServiceContentSection(
    val title: String,
    val content: PredefinedUIServiceContent,
)
