/*
 * Holds the text labels and display options for a CCPA opt-out notice, read and written with
 * kotlinx.serialization.
 */
package com.usercentrics.sdk.v2.settings.data

import kotlinx.serialization.Serializable

/**
 * The six label and title strings have no defaults, so input missing any of them fails to decode.
 * Every other field falls back to the value shown, such as 365 for reshowAfterDays and US_CA_ONLY
 * for region.
 */
@Serializable
data class CCPASettings(
    val optOutNoticeLabel: String,
    val btnSave: String,
    val firstLayerTitle: String,
    val secondLayerTitle: String,
    val secondLayerDescription: String,
    val btnMoreInfo: String,
    val firstLayerMobileVariant: FirstLayerMobileVariant? = null,
    val isActive: Boolean = false,
    val region: CCPARegion = CCPARegion.US_CA_ONLY,
    val showOnPageLoad: Boolean = false,
    val reshowAfterDays: Int = 365,
    val iabAgreementExists: Boolean = false,
    val removeDoNotSellToggle: Boolean = false,
    val appFirstLayerDescription: String? = null,
    val firstLayerMobileDescriptionIsActive: Boolean = false,
    val firstLayerMobileDescription: String? = null,
    val secondLayerHideLanguageSwitch: Boolean = false,
    val mspaCoveredTransaction: Boolean = false,
    val mspaMode: MspaMode? = null
)
