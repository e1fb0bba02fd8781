/*
 * Holds an optionally titled group of cards, plus an optional controller ID and any exempt service
 * IDs; both lists default to empty.
 */
package com.usercentrics.sdk.models.settings

data class PredefinedUICardUISection(
    val title: String?,
    val cards: List<PredefinedUICardUI> = emptyList(),
    val controllerID: PredefinedUIControllerIDSettings? = null,
    val exemptServiceIds: List<String> = emptyList(),
)
