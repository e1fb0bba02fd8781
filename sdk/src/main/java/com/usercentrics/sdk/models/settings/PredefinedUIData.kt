/*
 * Holds shared text constants used when building predefined UI content.
 */
package com.usercentrics.sdk.models.settings

object PredefinedUIData {
    /**
     * Two newlines, so that content pieces joined with it are separated by a blank line.
     */
    const val CONTENT_SEPARATOR: String = "\n\n"
    const val BULLET_POINT: Char = '•'

    /**
     * Placeholder text for the statistical exception disclosure.
     */
    const val STATISTICAL_EXCEPTION_DISCLOSURE_TEXT_PLACEHOLDER: String =
        "We also use cookies and technologies for statistical purposes and to " +
            "understand how our site is used and to improve it, and you can opt out " +
            "of these at any time."
}
