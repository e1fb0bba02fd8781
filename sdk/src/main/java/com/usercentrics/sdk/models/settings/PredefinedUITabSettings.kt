/*
 * A tab of a layer: its title and its cards.
 */
package com.usercentrics.sdk.models.settings

class PredefinedUITabSettings(
    val title: String,
    val content: PredefinedUITabContent
)
