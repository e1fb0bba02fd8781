/*
 * Defines what a header view reads and what it calls back. It reads display text, legal links,
 * logo placement and image, back and close button visibility, and language settings. It calls back
 * when the user taps a link, a button or a language, or selects a language by its string value.
 */
package com.usercentrics.sdk.ui.components.header

import com.usercentrics.sdk.UsercentricsImage
import com.usercentrics.sdk.models.settings.PredefinedUIButtonType
import com.usercentrics.sdk.models.settings.PredefinedUIHtmlLinkType
import com.usercentrics.sdk.models.settings.PredefinedUILanguageSettings
import com.usercentrics.sdk.models.settings.PredefinedUILink
import com.usercentrics.sdk.v2.settings.data.FirstLayerLogoPosition

interface UCHeaderViewModel {
    val title: String
    val shortDescription: String?
    val contentDescription: String
    val readMore: String
    val links: List<PredefinedUILink>
    val logoPosition: FirstLayerLogoPosition
    val logoImage: UsercentricsImage?
    val showBackButton: Boolean
    val showCloseButton: Boolean
    val language: PredefinedUILanguageSettings?

    fun onLinkClick(link: PredefinedUILink)
    fun onBackButton()
    fun onCloseButton()
    fun onSelectLanguage(selectedLanguage: String)
    fun onButtonClick(type: PredefinedUIButtonType)
    /**
     * Receives a link type coming from HTML text rather than a button type, leaving each
     * implementation to decide which action, if any, each link type triggers.
     */
    fun onPredefinedUIHtmlLinkClick(type: PredefinedUIHtmlLinkType)
}
