/*
 * Each constant carries the href it matches.
 */
package com.usercentrics.sdk.models.settings

/**
 * Action links inside the SDK's HTML texts, recognised by their href.
 */
enum class PredefinedUIHtmlLinkType(val url: String) {
    ACCEPT_ALL_LINK("#acceptAll"),
    DENY_ALL_LINK("#denyAll"),
    SHOW_SECOND_LAYER("#showSecondLayer");

    companion object {
        /**
         * Trims the href and ignores case, so " #AcceptAll " gives ACCEPT_ALL_LINK; null or an
         * unknown href gives null.
         */
        fun from(url: String?): PredefinedUIHtmlLinkType? = values().firstOrNull { it.url.equals(url?.trim(), ignoreCase = true) }
    }
}
