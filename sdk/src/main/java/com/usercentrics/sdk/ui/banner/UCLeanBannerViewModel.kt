/*
 * Supplies the lean banner view with its sections and receives its button and link clicks; any
 * null section is left out of the layout.
 */
package com.usercentrics.sdk.ui.banner

import com.usercentrics.sdk.ButtonType
import com.usercentrics.sdk.models.settings.PredefinedUIHtmlLinkType

internal interface UCLeanBannerViewModel {
    val logo: BannerLogo?

    val title: BannerTitle?

    val content: BannerContent?

    val buttons: List<BannerButton>

    val poweredByLabel: String?

    val backgroundColor: Int?

    val useAllAvailableVerticalSpace: Boolean

    fun onButtonClick(type: ButtonType)

    fun onPredefinedUIHtmlLinkClick(type: PredefinedUIHtmlLinkType)
}
