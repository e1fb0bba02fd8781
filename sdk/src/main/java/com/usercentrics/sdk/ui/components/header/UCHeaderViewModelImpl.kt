/*
 * Implements the header contract by reading title, descriptions, legal links, logo position and
 * language directly from a header settings object. Button visibility, the read-more label and any
 * custom logo come from the second-layer view model. Every user action is forwarded to that same
 * view model, so the header keeps no state of its own apart from the cached logo. HTML link clicks
 * are first translated into button types and then forwarded as ordinary button clicks.
 */
package com.usercentrics.sdk.ui.components.header

import com.usercentrics.sdk.UsercentricsImage
import com.usercentrics.sdk.models.settings.PredefinedUIButtonType
import com.usercentrics.sdk.models.settings.PredefinedUIHeaderSettings
import com.usercentrics.sdk.models.settings.PredefinedUIHtmlLinkType
import com.usercentrics.sdk.models.settings.PredefinedUILanguageSettings
import com.usercentrics.sdk.models.settings.PredefinedUILink
import com.usercentrics.sdk.ui.secondLayer.UCSecondLayerViewModel
import com.usercentrics.sdk.v2.settings.data.FirstLayerLogoPosition

internal class UCHeaderViewModelImpl(
    private val headerSettings: PredefinedUIHeaderSettings,
    private val layerViewModel: UCSecondLayerViewModel,
) : UCHeaderViewModel {

    /**
     * Computed once on first access, a custom logo from the layer view model takes priority over
     * the settings URL, and later changes to either source are not picked up.
     */
    override val logoImage: UsercentricsImage? by lazy {
        layerViewModel.customLogo ?: getLogoFromUrl(headerSettings.logoURL)
    }

    override val title: String
        get() = headerSettings.title
    override val shortDescription: String?
        get() = headerSettings.shortDescription
    override val contentDescription: String
        get() = headerSettings.contentDescription
    override val readMore: String
        get() = layerViewModel.labels.general.readMore
    override val links: List<PredefinedUILink>
        get() = headerSettings.legalLinks
    override val logoPosition: FirstLayerLogoPosition
        get() = headerSettings.logoPosition

    /**
     * A null, empty or whitespace-only URL such as "  " yields null instead of an ImageUrl
     * wrapping a blank address.
     */
    private fun getLogoFromUrl(logoUrl: String?): UsercentricsImage? {
        return if (logoUrl.isNullOrBlank()) null else UsercentricsImage.ImageUrl(logoUrl)
    }

    override val showBackButton: Boolean
        get() = layerViewModel.canNavigateBack
    override val showCloseButton: Boolean
        get() = layerViewModel.showCloseButton
    override val language: PredefinedUILanguageSettings?
        get() = headerSettings.language

    override fun onBackButton() {
        layerViewModel.onBackPressed()
    }

    override fun onCloseButton() {
        layerViewModel.onClosePressed()
    }

    override fun onLinkClick(link: PredefinedUILink) {
        layerViewModel.onLinkClick(link)
    }

    override fun onSelectLanguage(selectedLanguage: String) {
        layerViewModel.onSelectLanguage(selectedLanguage)
    }

    override fun onButtonClick(type: PredefinedUIButtonType) {
        layerViewModel.onButtonClick(type)
    }

    /**
     * Only the accept-all, deny-all and show-second-layer link types lead to an action, mapped to
     * ACCEPT_ALL, DENY_ALL and MANAGE_SETTINGS, while any other link type is silently ignored.
     */
    override fun onPredefinedUIHtmlLinkClick(type: PredefinedUIHtmlLinkType) {
        when (type) {
            PredefinedUIHtmlLinkType.ACCEPT_ALL_LINK ->
                layerViewModel.onButtonClick(PredefinedUIButtonType.ACCEPT_ALL)
            PredefinedUIHtmlLinkType.DENY_ALL_LINK ->
                layerViewModel.onButtonClick(PredefinedUIButtonType.DENY_ALL)
            PredefinedUIHtmlLinkType.SHOW_SECOND_LAYER ->
                layerViewModel.onButtonClick(PredefinedUIButtonType.MANAGE_SETTINGS)
            else -> {}
        }
    }
}
