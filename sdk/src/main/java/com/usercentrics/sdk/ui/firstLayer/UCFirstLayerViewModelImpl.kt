/*
 * Builds the first banner layer's display values from the layer settings, the host's style
 * settings and the theme, and turns the user's taps into consent results or navigation. Most
 * display properties are lazy, so each is computed once on first read, while poweredByLabel,
 * backgroundColor and cornerRadius are read again on every access. The one piece of mutable state
 * is the opt-out toggle value. onOptOutSwitchChanged writes it, the OK button reads it to choose
 * deny-all or accept-all, and secondLayerState passes it on to the second layer. Every final
 * choice goes through finish, which converts the consent manager's response and hands it to the
 * coordinator.
 */
package com.usercentrics.sdk.ui.firstLayer

import com.usercentrics.sdk.FirstLayerStyleSettings
import com.usercentrics.sdk.HeaderImageSettings
import com.usercentrics.sdk.LegalLinksSettings
import com.usercentrics.sdk.SectionAlignment
import com.usercentrics.sdk.UsercentricsConsentUserResponse
import com.usercentrics.sdk.UsercentricsImage
import com.usercentrics.sdk.models.settings.FirstLayerButtonLabels
import com.usercentrics.sdk.models.settings.PredefinedUIButtonType
import com.usercentrics.sdk.models.settings.PredefinedUICustomization
import com.usercentrics.sdk.models.settings.PredefinedUIFooterButton
import com.usercentrics.sdk.models.settings.PredefinedUIHtmlLinkType
import com.usercentrics.sdk.models.settings.PredefinedUILabels
import com.usercentrics.sdk.models.settings.PredefinedUILayerSettings
import com.usercentrics.sdk.models.settings.PredefinedUILink
import com.usercentrics.sdk.models.settings.PredefinedUILinkType
import com.usercentrics.sdk.predefinedUI.PredefinedUIConsentManager
import com.usercentrics.sdk.services.tcf.TCFDecisionUILayer
import com.usercentrics.sdk.ui.PredefinedUIResponse
import com.usercentrics.sdk.ui.UCCardsContentPM
import com.usercentrics.sdk.ui.banner.BannerContent
import com.usercentrics.sdk.ui.banner.BannerLogo
import com.usercentrics.sdk.ui.banner.BannerTitle
import com.usercentrics.sdk.ui.banner.SecondLayerInitialState
import com.usercentrics.sdk.ui.banner.UCBannerCoordinator
import com.usercentrics.sdk.ui.components.UCButtonSettings
import com.usercentrics.sdk.ui.components.UCButtonType
import com.usercentrics.sdk.ui.components.UCTogglePM
import com.usercentrics.sdk.ui.theme.UCThemeData

/**
 * The labels parameter is read only during construction, for the read-more and close texts, so it
 * is not kept as a property.
 */
internal class UCFirstLayerViewModelImpl(
    private val layerSettings: PredefinedUILayerSettings,
    private val consentManager: PredefinedUIConsentManager,
    private val settings: FirstLayerStyleSettings?,
    private val theme: UCThemeData,
    private val customization: PredefinedUICustomization,
    labels: PredefinedUILabels,
    private val customLogo: UsercentricsImage?,
    private val isCCPA: Boolean,
    private val legalLinksSettings: LegalLinksSettings?,
    override val showCloseButton: Boolean,
    private val coordinator: UCBannerCoordinator,
) : UCFirstLayerViewModel {

    private val header = layerSettings.headerSettings
    private val footer = layerSettings.footerSettings
    /**
     * The labels come from the footer buttons of every row plus the general read-more text. The
     * buttons property uses buttonLabels.more as the text of a save button it converts.
     */
    private val buttonLabels = FirstLayerButtonLabels.from(footer.buttons.flatten(), labels.general.readMore)
    /**
     * optOutToggle reads this once, at construction. After that only onOptOutSwitchChanged writes
     * it, and only OK and secondLayerState read it.
     */
    private var optOutToggleValue = footer.optOutToggleInitialValue

    /**
     * The style settings' header image wins (a hidden one shows none), then the custom logo, then
     * the settings' logo URL.
     */
    override val logo: BannerLogo? by lazy {
        // The Hidden check comes first, so it suppresses a custom logo too.
        if (settings?.headerImage == HeaderImageSettings.Hidden) return@lazy null
        // A settings logo is already a BannerLogo and is used unchanged. Only the custom logo, or
        // else the image built from header.logoURL, gets wrapped, using the header's position or
        // the default alignment when the position maps to no SectionAlignment. If both are missing
        // the result is null.
        settings?.logo ?: (customLogo ?: UsercentricsImage.ImageUrl.from(header.logoURL))?.let {
            BannerLogo(it, SectionAlignment.from(header.logoPosition) ?: BannerLogo.defaultLogoAlignment)
        }
    }

    override val title: BannerTitle? by lazy {
        // A blank header title gives null, not an empty title. The style settings supply only
        // formatting, never the text.
        header.title.takeIf { it.isNotBlank() }?.let {
            BannerTitle(
                text = it,
                font = settings?.title?.font,
                textSizeInSp = settings?.title?.textSizeInSp,
                textColor = settings?.title?.textColor,
                alignment = settings?.title?.alignment
            )
        }
    }

    override val message: BannerContent by lazy {
        val message = settings?.message
        // The short description wins, and the content description is used only when it is null.
        // Link colour falls back to the message text colour, and underlining falls back to the
        // theme.
        BannerContent(
            html = header.shortDescription ?: header.contentDescription,
            font = message?.font,
            textSizeInSp = message?.textSizeInSp,
            alignment = message?.alignment,
            textColor = message?.textColor,
            linkColor = message?.linkTextColor ?: message?.textColor,
            isUnderlineLinks = message?.underlineLink ?: theme.linkUnderline
        )
    }

    /**
     * No cards here: their switches can only be saved on the second layer.
     */
    override val content: List<UCCardsContentPM>? = null

    override val legalLinks: List<PredefinedUILink> by lazy {
        when (legalLinksSettings) {
            // A null setting behaves like FIRST_LAYER_ONLY, and empty links are always dropped.
            null, LegalLinksSettings.FIRST_LAYER_ONLY, LegalLinksSettings.BOTH -> header.legalLinks.filterNot { it.isEmpty() }
            LegalLinksSettings.SECOND_LAYER_ONLY, LegalLinksSettings.HIDDEN -> emptyList()
        }
    }

    /**
     * The layer's footer rows, where a save button (nothing to save yet on this layer) becomes the
     * button to the second layer unless the layer already has one.
     */
    override val buttons: List<List<UCButtonSettings>> by lazy {
        // The check covers all rows, so a manage button in any row removes every save button.
        val hasMoreButton = footer.buttons.flatten().any { it.type == PredefinedUIButtonType.MANAGE_SETTINGS }
        // Rows emptied by a dropped save button are removed. For example, a row holding only
        // SAVE_SETTINGS disappears when another row already has MANAGE_SETTINGS.
        val defaultButtons = footer.buttons.map { row ->
            row.mapNotNull { button ->
                when {
                    button.type != PredefinedUIButtonType.SAVE_SETTINGS -> button
                    // Converting this button as well would give two buttons that both open the
                    // second layer.
                    hasMoreButton -> null
                    else -> PredefinedUIFooterButton(buttonLabels.more, PredefinedUIButtonType.MANAGE_SETTINGS, customization.color.manageButton)
                }
            }
        }.filter { it.isNotEmpty() }
        UCButtonSettings.map(isCCPA, settings?.buttonLayout, defaultButtons, theme, buttonLabels)
    }

    override val poweredByLabel: String? get() = footer.poweredBy?.label

    /**
     * The host style setting comes first, then the theme palette. The result is still null when
     * neither sets a colour.
     */
    override val backgroundColor: Int? get() = settings?.backgroundColor ?: theme.colorPalette.layerBackgroundColor

    override val cornerRadius: Int? get() = settings?.cornerRadius ?: theme.bannerCornerRadius

    override val ariaLabels = UCFirstLayerAriaLabels(closeButton = labels.general.close)

    /** The settings carry no label for a "continue without accepting" link, so none is shown. */
    override val closeLink: String? = null

    /**
     * Present only when the footer defines an opt-out toggle. Its initial status is the value held
     * at construction.
     */
    override val optOutToggle: UCTogglePM? = footer.optOutToggle?.let {
        UCTogglePM(initialStatus = optOutToggleValue, isEnabled = true, group = null, label = it.label)
    }

    override fun onOptOutSwitchChanged(state: Boolean) {
        optOutToggleValue = state
    }

    override fun onHtmlLinkClick(type: PredefinedUIHtmlLinkType) {
        when (type) {
            // Action links inside the message text behave like the buttons with the same meaning.
            PredefinedUIHtmlLinkType.ACCEPT_ALL_LINK -> finish(consentManager.acceptAll(TCFDecisionUILayer.FIRST_LAYER))
            PredefinedUIHtmlLinkType.DENY_ALL_LINK -> finish(consentManager.denyAll(TCFDecisionUILayer.FIRST_LAYER))
            PredefinedUIHtmlLinkType.SHOW_SECOND_LAYER -> coordinator.navigateToSecondLayer(secondLayerState())
        }
    }

    override fun onLinkClick(link: PredefinedUILink) {
        when (link.linkType) {
            PredefinedUILinkType.URL -> coordinator.navigateToUrl(link.url)
            PredefinedUILinkType.MANAGE_SETTINGS, PredefinedUILinkType.VENDOR_LIST -> coordinator.navigateToSecondLayer(secondLayerState())
        }
    }

    /**
     * OK follows the opt-out toggle; SAVE and MORE open the second layer, where the choices are made.
     */
    override fun onButtonClick(type: UCButtonType) {
        when (type) {
            UCButtonType.ACCEPT_ALL -> finish(consentManager.acceptAll(TCFDecisionUILayer.FIRST_LAYER))
            UCButtonType.DENY_ALL -> finish(consentManager.denyAll(TCFDecisionUILayer.FIRST_LAYER))
            // Toggle on means opting out. A user who switched it on and taps OK gets denyAll, and
            // with it off, acceptAll.
            UCButtonType.OK -> finish(
                if (optOutToggleValue) consentManager.denyAll(TCFDecisionUILayer.FIRST_LAYER)
                else consentManager.acceptAll(TCFDecisionUILayer.FIRST_LAYER)
            )
            // SAVE never saves on this layer. Like MORE, it opens the second layer and carries the
            // toggle value there.
            UCButtonType.SAVE, UCButtonType.MORE -> coordinator.navigateToSecondLayer(secondLayerState())
        }
    }

    /**
     * The toggle value is sent only when this layer shows a toggle; otherwise ccpaToggleValue is
     * null.
     */
    private fun secondLayerState() = SecondLayerInitialState(ccpaToggleValue = optOutToggleValue.takeIf { optOutToggle != null })

    private fun finish(response: PredefinedUIResponse) {
        coordinator.finishCMP(UsercentricsConsentUserResponse.from(response))
    }
}
