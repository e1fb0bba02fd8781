/*
 * An available UI language given by its ISO code. Its name is recomputed on every read from the
 * JVM's locale data, so "fr" gives "Français".
 */
package com.usercentrics.sdk.models.settings

import java.util.Locale

data class PredefinedUILanguage(
    val isoCode: String
) {
    /**
     * The language's name in that language, e.g. "Deutsch" for "de".
     */
    val name: String
        get() = Locale.forLanguageTag(isoCode).let { locale ->
            locale.getDisplayLanguage(locale).replaceFirstChar { it.titlecase(locale) }
        }
}
