/*
 * Holds a UI link's label, optional URL, link kind and analytics event; the two factories fix the
 * kind to URL or MANAGE_SETTINGS.
 */
package com.usercentrics.sdk.models.settings

import com.usercentrics.sdk.UsercentricsAnalyticsEventType

data class PredefinedUILink(
    val label: String,
    val url: String?,
    val linkType: PredefinedUILinkType,
    val eventType: UsercentricsAnalyticsEventType,
) {
    companion object {
        fun legalLinkUrl(
            label: String,
            url: String?,
            eventType: UsercentricsAnalyticsEventType,
        ) = PredefinedUILink(
            label = label,
            url = url,
            linkType = PredefinedUILinkType.URL,
            eventType = eventType,
        )

        fun moreLink(label: String) = PredefinedUILink(
            label = label,
            url = null,
            linkType = PredefinedUILinkType.MANAGE_SETTINGS,
            eventType = UsercentricsAnalyticsEventType.MORE_INFORMATION_LINK,
        )
    }

    /**
     * Because && binds tighter than ||, a blank label is always empty, but a null URL only makes
     * URL links empty, so moreLink stays non-empty.
     */
    internal fun isEmpty(): Boolean = label.isBlank() || linkType == PredefinedUILinkType.URL && url.isNullOrBlank()
}
