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
    private val predefinedUIViewModel: UCSecondLayerViewModel,
) : UCHeaderViewModel {

    /**
     * Resolved once on first read. A custom logo wins over the settings URL, and later changes to
     * either are not picked up.
     */
    override val logoImage: UsercentricsImage? by lazy {
        predefinedUIViewModel.customLogo ?: getLogoFromUrl(headerSettings.logoURL)
    }

    override val title: String
        get() = headerSettings.title
    override val shortDescription: String?
        get() = headerSettings.shortDescription
    override val contentDescription: String
        get() = headerSettings.contentDescription
    override val readMore: String
        get() = predefinedUIViewModel.labels.general.readMore
    override val links: List<PredefinedUILink>
        get() = headerSettings.legalLinks
    override val logoPosition: FirstLayerLogoPosition
        get() = headerSettings.logoPosition

    /**
     * A null or blank URL gives no logo instead of an image with an empty address.
     */
    private fun getLogoFromUrl(logoUrl: String?): UsercentricsImage? {
        return if (logoUrl.isNullOrBlank()) null else UsercentricsImage.ImageUrl(logoUrl)
    }

    /**
     * Read on every access, unlike logoImage, so visibility follows the view model's current
     * navigation state.
     */
    override val showBackButton: Boolean
        get() = predefinedUIViewModel.canNavigateBack
    override val showCloseButton: Boolean
        get() = predefinedUIViewModel.showCloseButton
    override val language: PredefinedUILanguageSettings?
        get() = headerSettings.language

    override fun onBackButton() {
        predefinedUIViewModel.onBackPressed()
    }

    override fun onCloseButton() {
        predefinedUIViewModel.onClosePressed()
    }

    override fun onLinkClick(link: PredefinedUILink) {
        predefinedUIViewModel.onLinkClick(link)
    }

    override fun onSelectLanguage(selectedLanguage: String) {
        predefinedUIViewModel.onSelectLanguage(selectedLanguage)
    }

    override fun onButtonClick(type: PredefinedUIButtonType) {
        predefinedUIViewModel.onButtonClick(type)
    }

    /**
     * Each embedded link triggers the same action as the matching button. SHOW_SECOND_LAYER opens
     * settings through MANAGE_SETTINGS. Any other link type is ignored.
     */
    override fun onPredefinedUIHtmlLinkClick(type: PredefinedUIHtmlLinkType) {
        when (type) {
            PredefinedUIHtmlLinkType.ACCEPT_ALL_LINK ->
                predefinedUIViewModel.onButtonClick(PredefinedUIButtonType.ACCEPT_ALL)
            PredefinedUIHtmlLinkType.DENY_ALL_LINK ->
                predefinedUIViewModel.onButtonClick(PredefinedUIButtonType.DENY_ALL)
            PredefinedUIHtmlLinkType.SHOW_SECOND_LAYER ->
                predefinedUIViewModel.onButtonClick(PredefinedUIButtonType.MANAGE_SETTINGS)
            else -> {}
        }
    }
}
