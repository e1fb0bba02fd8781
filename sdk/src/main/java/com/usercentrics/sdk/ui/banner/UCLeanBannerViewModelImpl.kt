/*
 * Builds the display model for the lean first-layer consent banner and turns its clicks into
 * consent actions. Each view property is computed once, on first read, by merging the first-layer
 * style settings with the layer settings and the theme. Style settings win, and the theme or layer
 * settings fill the gaps. Button and HTML link clicks go to the accept-all, deny-all or more
 * handlers. Accept and deny record the decision through the consent manager at the first TCF layer
 * and then finish the flow through the coordinator, while more only asks the coordinator to open
 * the full banner.
 */
package com.usercentrics.sdk.ui.banner

import com.usercentrics.sdk.ButtonSettings
import com.usercentrics.sdk.ButtonType
import com.usercentrics.sdk.FirstLayerStyleSettings
import com.usercentrics.sdk.HeaderImageSettings
import com.usercentrics.sdk.SectionAlignment
import com.usercentrics.sdk.UsercentricsConsentUserResponse
import com.usercentrics.sdk.UsercentricsImage
import com.usercentrics.sdk.UsercentricsLayout
import com.usercentrics.sdk.models.settings.LeanBannerButtonLabels
import com.usercentrics.sdk.models.settings.PredefinedUICustomizationColorButton
import com.usercentrics.sdk.models.settings.PredefinedUIHtmlLinkType
import com.usercentrics.sdk.models.settings.PredefinedUILayerSettings
import com.usercentrics.sdk.predefinedUI.PredefinedUIConsentManager
import com.usercentrics.sdk.services.tcf.TCFDecisionUILayer
import com.usercentrics.sdk.ui.extensions.tryToParseColor
import com.usercentrics.sdk.ui.theme.UCTheme

/**
 * The settings parameter is not kept as a field; only the lazy initializers below capture it. Each
 * property therefore reflects the settings passed in at construction, read at the moment that
 * property is first accessed.
 */
internal class UCLeanBannerViewModelImpl(
    private val layout: UsercentricsLayout,
    private val layerSettings: PredefinedUILayerSettings?,
    private val consentManager: PredefinedUIConsentManager?,
    private val leanBannerButtonLabels: LeanBannerButtonLabels?,
    private val theme: UCTheme,
    settings: FirstLayerStyleSettings,
    private val coordinator: UCBannerCoordinator
): UCLeanBannerViewModel {

    override val logo: BannerLogo? by lazy {
        // A hidden header image shows no logo at all.
        if (settings.headerImage == HeaderImageSettings.Hidden) return@lazy null
        val styleLogo = settings.logo?.image
        val themeLogo = theme.logo
        // Built lazily so the header logo URL is only read when neither the style settings nor the
        // theme supply a logo.
        val headerLogo by lazy { UsercentricsImage.ImageUrl.from(layerSettings?.headerSettings?.logoURL) }
        // The logo comes from the style settings first, then the theme, then the header's logo
        // URL. If none is present there is no logo at all.
        val bannerLogo = styleLogo ?: themeLogo ?: headerLogo ?: return@lazy null

        // Alignment falls back from the style settings, to the header's logo position as parsed by
        // SectionAlignment.from, to the default when that parse yields null. Height uses the style
        // value or the default.
        BannerLogo(
            image = bannerLogo,
            alignment = settings.logo?.alignment
                ?: SectionAlignment.from(layerSettings?.headerSettings?.logoPosition)
                ?: BannerLogo.defaultLogoAlignment,
            heightInDp = settings.logo?.heightInDp ?: BannerLogo.defaultLogoHeightInDp
        )
    }

    override val title: BannerTitle? by lazy {
        // Without a header title there is no title section. Each style field may be null and is
        // passed through unchanged.
        val titleText = layerSettings?.headerSettings?.title ?: return@lazy null

        BannerTitle(
            text = titleText,
            font = settings.title?.font,
            textSizeInSp = settings.title?.textSizeInSp,
            textColor = settings.title?.textColor,
            alignment = settings.title?.alignment
        )
    }

    override val backgroundColor: Int? by lazy {
        settings.backgroundColor
    }

    /**
     * Only the FullLight layout stretches to fill the available height.
     */
    override val useAllAvailableVerticalSpace: Boolean by lazy {
        layout is UsercentricsLayout.FullLight
    }

    override val content: BannerContent? by lazy {
        // The short description is preferred over the full content description. With neither, no
        // content section is shown.
        val contentText =
            layerSettings?.headerSettings?.shortDescription
                ?: layerSettings?.headerSettings?.contentDescription
                ?: return@lazy null

        // Links use the message link color, else the message text color, so links match the body
        // text when no link color is set.
        BannerContent(
            html = contentText,
            font = settings.message?.font,
            textSizeInSp = settings.message?.textSizeInSp,
            alignment = settings.message?.alignment,
            textColor = settings.message?.textColor,
            linkColor = settings.message?.linkTextColor ?: settings.message?.textColor,
            isUnderlineLinks = settings.message?.underlineLink
        )
    }

    override val buttons: List<BannerButton> by lazy {
        // The default buttons apply only when the list is null. An empty list shows no buttons.
        val buttonsSettings = settings.buttons ?: listOf(
            ButtonSettings(ButtonType.ACCEPT_ALL),
            ButtonSettings(ButtonType.MORE)
        )

        // Buttons keep their configured order. A style field left null falls back per type, for
        // example a DENY_ALL button with only textColor set takes its background and corner radius
        // from the theme's deny-all customization, with the color parsed from its string. Font and
        // size fall back to the theme's bold font and body size.
        buttonsSettings.map {
            val fallbackButtonCustomisation = getButtonFallbackCustomization(it.type)

            BannerButton(
                label = getButtonLabel(it.type),
                backgroundColor = it.backgroundColor ?: fallbackButtonCustomisation.background.tryToParseColor(),
                cornerRadius = it.cornerRadius ?: fallbackButtonCustomisation.cornerRadius,
                textColor = it.textColor ?: fallbackButtonCustomisation.text.tryToParseColor(),
                type = it.type,
                font = it.font ?: theme.fonts.fontBold,
                textSizeInSp = it.textSizeInSp ?: theme.fonts.sizes.body
            )
        }
    }

    /**
     * Null when the footer, its powered-by entry or its label is missing.
     */
    override val poweredByLabel: String? by lazy {
        layerSettings?.footerSettings?.poweredBy?.label
    }

    override fun onPredefinedUIHtmlLinkClick(type: PredefinedUIHtmlLinkType) {
        // Other link types do nothing here.
        when (type) {
            PredefinedUIHtmlLinkType.ACCEPT_ALL_LINK -> onAcceptAllClick()
            PredefinedUIHtmlLinkType.DENY_ALL_LINK -> onDenyAllClick()
            else -> {}
        }
    }

    /**
     * SAVE is the only type not matched, so a SAVE button does nothing on this banner.
     */
    override fun onButtonClick(type: ButtonType) {
        when (type) {
            ButtonType.ACCEPT_ALL -> onAcceptAllClick()
            ButtonType.DENY_ALL -> onDenyAllClick()
            ButtonType.MORE -> onMoreClick()
            else -> {}
        }
    }

    /**
     * The decision is recorded before the coordinator closes the banner, so the response is built
     * from the consent manager's feedback for this click.
     */
    private fun onAcceptAllClick() {
        val feedback = consentManager?.acceptAll(TCFDecisionUILayer.FIRST_LAYER)
        // Without a consent manager the feedback is null, but the banner is still finished with a
        // response built from it.
        val response = UsercentricsConsentUserResponse.from(feedback)
        coordinator.finishCMP(response)
    }

    /**
     * Same flow as accept-all, but records a denial at the first layer.
     */
    private fun onDenyAllClick() {
        val feedback = consentManager?.denyAll(TCFDecisionUILayer.FIRST_LAYER)
        val response = UsercentricsConsentUserResponse.from(feedback)
        coordinator.finishCMP(response)
    }

    /**
     * Records no consent; it only hands control to the coordinator.
     */
    private fun onMoreClick() {
        coordinator.navigateToFullCMP()
    }

    /**
     * The when lists every ButtonType with no else branch. A missing labels object or a missing
     * label yields an empty string rather than null.
     */
    internal fun getButtonLabel(type: ButtonType): String {
        return when (type) {
            ButtonType.ACCEPT_ALL -> leanBannerButtonLabels?.acceptAll
            ButtonType.DENY_ALL -> leanBannerButtonLabels?.denyAll
            ButtonType.MORE -> leanBannerButtonLabels?.more
            ButtonType.SAVE -> leanBannerButtonLabels?.save
        } ?: ""
    }

    /**
     * MORE and SAVE share the manage-button colors.
     */
    internal fun getButtonFallbackCustomization(
        type: ButtonType
    ): PredefinedUICustomizationColorButton {
        return when (type) {
            ButtonType.ACCEPT_ALL -> theme.colorPalette.acceptAllButtonCustomization
            ButtonType.DENY_ALL -> theme.colorPalette.denyAllButtonCustomization
            ButtonType.MORE, ButtonType.SAVE -> theme.colorPalette.manageButtonCustomization
        }
    }
}
