/*
 * Carries eight optional display texts, such as titles, banner messages and pricing text, as a
 * serializable value with no logic of its own.
 */
package com.usercentrics.sdk.v2.settings.data

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so decoding accepts input that omits any of these keys.
 */
@Serializable
data class ConsentOrPayFirstLayerSettings(
    val headerTitle: String? = null,
    val optinBannerTitle: String? = null,
    val optinBannerMessage: String? = null,
    val rejectAndSubscribeTitle: String? = null,
    val rejectAndSubscribeBannerMessage: String? = null,
    val pricingText: String? = null,
    val subscriberLoginMessage: String? = null,
    val subscriberLoginHyperlinkText: String? = null
)
