/*
 * Loads the settings of one settings id and language together with the translations of that
 * language. Both are loaded through HttpRequests.getSync and decoded from JSON, and the result is
 * returned as a LoadedSettings bundle with the raw data, the translations and the mapped legacy
 * model. The service keeps no state beyond its injected request and URL helpers. The settings are
 * requested first and the translations second, and mapping happens only after both have been
 * decoded.
 */
package com.usercentrics.sdk.services.settings

import com.usercentrics.sdk.core.json.json
import com.usercentrics.sdk.domain.api.http.HttpRequests
import com.usercentrics.sdk.errors.UsercentricsException
import com.usercentrics.sdk.models.settings.LegacyExtendedSettings
import com.usercentrics.sdk.services.api.NetworkResolver
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings
import com.usercentrics.sdk.v2.translation.data.LegalBasisLocalization
import kotlinx.serialization.DeserializationStrategy

/**
 * The settings of one settings id and language as the backend serves them, their translations,
 * and the legacy model mapped from both.
 */
internal class LoadedSettings(
    val data: UsercentricsSettings,
    val translations: LegalBasisLocalization,
    val legacy: LegacyExtendedSettings
)

/**
 * Loads the settings and the translations from the backend and maps them to the legacy model.
 */
internal class SettingsService(
    private val requests: HttpRequests,
    private val networkResolver: NetworkResolver = NetworkResolver()
) {

    /**
     * Blocking (call it off the main thread). Throws UsercentricsException when a request or the
     * decoding fails.
     */
    fun loadSettings(
        settingsId: String,
        language: String,
        controllerId: String
    ): LoadedSettings {
        // A failure here throws before the translations are requested.
        val settings = fetch(networkResolver.settingsUrl(settingsId, language), UsercentricsSettings.serializer()) {
            "Failed to load the settings '$settingsId' in language '$language'"
        }
        // Translations depend only on the language, not on the settings id.
        val translations = fetch(networkResolver.translationsUrl(language), LegalBasisLocalization.serializer()) {
            "Failed to load the translations of language '$language'"
        }
        // Mapping runs outside fetch, so an exception thrown while mapping is not wrapped in
        // UsercentricsException.
        return LoadedSettings(
            data = settings,
            translations = translations,
            legacy = mapLegacyExtendedSettings(settings, translations, controllerId)
        )
    }

    /**
     * Both the request and the decoding run inside the try, and any Throwable becomes a
     * UsercentricsException carrying the original as its cause. The message lambda is only
     * evaluated on failure.
     */
    private fun <T> fetch(url: String, deserializer: DeserializationStrategy<T>, message: () -> String): T {
        return try {
            json.decodeFromString(deserializer, requests.getSync(url, HEADERS))
        } catch (error: Throwable) {
            throw UsercentricsException(message(), error)
        }
    }

    private companion object {
        /**
         * Sent with every request made by fetch.
         */
        val HEADERS = mapOf("Accept" to "application/json")
    }
}
