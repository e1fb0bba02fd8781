package com.usercentrics.sdk.ui.firstLayer

import com.usercentrics.sdk.models.settings.PredefinedUIHtmlLinkType
import com.usercentrics.sdk.models.settings.PredefinedUILink
import com.usercentrics.sdk.ui.UCCardsContentPM
import com.usercentrics.sdk.ui.banner.BannerContent
import com.usercentrics.sdk.ui.banner.BannerLogo
import com.usercentrics.sdk.ui.banner.BannerTitle
import com.usercentrics.sdk.ui.components.UCButtonSettings
import com.usercentrics.sdk.ui.components.UCButtonType
import com.usercentrics.sdk.ui.components.UCTogglePM

/**
 * Data and actions of the banner's first layer; null sections are left out of the view.
 */
internal interface UCFirstLayerViewModel {
    val logo: BannerLogo?
    val title: BannerTitle?
    val message: BannerContent
    val content: List<UCCardsContentPM>?
    val legalLinks: List<PredefinedUILink>
    /** Rows of buttons, top to bottom. */
    val buttons: List<List<UCButtonSettings>>
    val poweredByLabel: String?
    val backgroundColor: Int?
    val cornerRadius: Int?
    val showCloseButton: Boolean
    val ariaLabels: UCFirstLayerAriaLabels
    /** Label of the "continue without accepting" link; null hides it. */
    val closeLink: String?
    /** The opt-out switch that OK follows; null hides it. */
    val optOutToggle: UCTogglePM?

    fun onHtmlLinkClick(type: PredefinedUIHtmlLinkType)
    fun onLinkClick(link: PredefinedUILink)
    fun onButtonClick(type: UCButtonType)
    fun onOptOutSwitchChanged(state: Boolean)
}

internal class UCFirstLayerAriaLabels(val closeButton: String?)
