/*
 * Declares what the layer view reads and what it calls: the data to render, flags for back
 * navigation and the close button, and one handler per user action. Settings, labels and content
 * can change after onSelectLanguage, so the view must read them again when the update listener
 * fires.
 */
package com.usercentrics.sdk.ui.secondLayer

import com.usercentrics.sdk.UsercentricsImage
import com.usercentrics.sdk.models.settings.PredefinedUIButtonType
import com.usercentrics.sdk.models.settings.PredefinedUILabels
import com.usercentrics.sdk.models.settings.PredefinedUILayerSettings
import com.usercentrics.sdk.models.settings.PredefinedUILink
import com.usercentrics.sdk.ui.UCLayerContentPM
import com.usercentrics.sdk.ui.components.UCTogglePM
import com.usercentrics.sdk.ui.theme.UCThemeData

/**
 * One layer as UCSecondLayerView shows it, and what the user does there.
 */
internal interface UCSecondLayerViewModel {
    val theme: UCThemeData
    val customLogo: UsercentricsImage?
    val labels: PredefinedUILabels
    val layerSettings: PredefinedUILayerSettings
    val content: UCLayerContentPM
    val optOutToggle: UCTogglePM?
    val canNavigateBack: Boolean
    val showCloseButton: Boolean

    /**
     * [onUpdate] runs (on the main thread) when the layer's data changed, e.g. after a language
     * change; the view renders again. A later call replaces the listener.
     */
    fun setOnUpdateListener(onUpdate: () -> Unit)

    fun onBackPressed()
    fun onClosePressed()
    fun onLinkClick(link: PredefinedUILink)
    fun onSelectLanguage(selectedLanguage: String)
    fun onButtonClick(type: PredefinedUIButtonType)
    fun onOptOutSwitchChanged(state: Boolean)
}
