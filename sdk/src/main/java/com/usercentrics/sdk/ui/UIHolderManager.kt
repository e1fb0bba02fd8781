/*
 * Contract for the holder of the predefined UI. It exposes labels, settings and whether back
 * navigation is possible, and receives user actions: back presses, language selection, opt-out
 * switch changes, and button and link clicks.
 */
package com.usercentrics.sdk.ui

import com.usercentrics.sdk.UsercentricsUISettings
import com.usercentrics.sdk.models.settings.PredefinedUIButtonType
import com.usercentrics.sdk.models.settings.PredefinedUILabels
import com.usercentrics.sdk.models.settings.PredefinedUILink

interface UIHolderManager {
    val labels: PredefinedUILabels
    val canNavigateBack: Boolean
    val predefinedUISettings: UsercentricsUISettings
    fun onBackPressed(): Boolean
    fun onSelectLanguage(selectedLanguage: String)
    fun onOptOutSwitchChanged(state: Boolean)
    fun onButtonClick(type: PredefinedUIButtonType)
    fun onLinkClick(link: PredefinedUILink)
}
