/*
 * Builds every endpoint by appending a fixed path to the base URL; saving consents and the
 * location query share the same GraphQL endpoint.
 */
package com.usercentrics.sdk.services.api

/**
 * The only source of backend URLs. They all hang off one base URL, read from the JVM system
 * property [BASE_URL_PROPERTY] on every call, so it can be pointed at another server at run time.
 */
internal class NetworkResolver {

    /**
     * Recomputed on each read. Trailing slashes are stripped, so a property value ending in "/"
     * still gives single-slash paths such as the base followed by "/consents".
     */
    private val baseUrl: String
        get() = (System.getProperty(BASE_URL_PROPERTY) ?: DEFAULT_BASE_URL).trimEnd('/')

    fun getConsentsBaseUrl(): String = "$baseUrl/consents"

    fun saveConsentsBaseUrl(): String = "$baseUrl/graphql"

    fun locationBaseUrl(): String = "$baseUrl/graphql"

    fun settingsUrl(settingsId: String, language: String): String = "$baseUrl/settings/$settingsId/$language"

    fun translationsUrl(language: String): String = "$baseUrl/translations/$language"

    fun vendorListUrl(): String = "$baseUrl/gvl/vendor-list.json"

    fun acmProvidersUrl(): String = "$baseUrl/acm/providers"

    fun analyticsUrl(): String = "$baseUrl/analytics"

    companion object {
        const val BASE_URL_PROPERTY = "usercentrics.baseUrl"
        const val DEFAULT_BASE_URL = "http://127.0.0.1:8080"
    }
}
