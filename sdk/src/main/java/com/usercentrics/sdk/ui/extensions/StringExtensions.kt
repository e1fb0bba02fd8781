package com.usercentrics.sdk.ui.extensions

private val schemeRegex = Regex("^[a-zA-Z][a-zA-Z0-9+.-]*:")

/**
 * A URL without a scheme ("example.com/privacy") gets "https://"; one with a scheme is kept.
 */
internal fun String.addHttpsIfNeeded(): String {
    val url = trim()
    return if (schemeRegex.containsMatchIn(url)) url else "https://${url.removePrefix("//")}"
}
