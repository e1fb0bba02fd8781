/*
 * The languages the UI offers and the one now selected.
 */
package com.usercentrics.sdk.models.settings

data class PredefinedUILanguageSettings(
    val available: List<PredefinedUILanguage>,
    val selected: PredefinedUILanguage
)
