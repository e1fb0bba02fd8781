package com.usercentrics.sdk

/**
 * Turns an "http://" or scheme-relative ("//") URL into "https://"; other text is left as it is.
 */
internal fun String.forceHttps(): String {
    val trimmed = trim()
    return when {
        trimmed.startsWith("http://", ignoreCase = true) -> "https://" + trimmed.substring("http://".length)
        trimmed.startsWith("//") -> "https:$trimmed"
        else -> trimmed
    }
}
