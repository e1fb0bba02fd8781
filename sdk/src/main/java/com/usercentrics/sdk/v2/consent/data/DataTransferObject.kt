/*
 * Builds a serializable record of one consent decision from the settings, the caller's controller
 * id, a list of legacy services, and the consent action and type. The companion factory turns the
 * services and settings into their transfer objects and picks a timestamp. It then converts that
 * timestamp from milliseconds to seconds and builds the outer object.
 */
package com.usercentrics.sdk.v2.consent.data

import com.usercentrics.sdk.BuildKonfig
import com.usercentrics.sdk.core.time.DateTime
import com.usercentrics.sdk.extensions.millisToSeconds
import com.usercentrics.sdk.models.settings.LegacyService
import com.usercentrics.sdk.models.settings.UsercentricsConsentAction
import com.usercentrics.sdk.models.settings.UsercentricsConsentType
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The timestamp property holds seconds and is written out under the name "timestamp".
 */
@Serializable
internal data class DataTransferObject(
    val applicationVersion: String,
    val consent: DataTransferObjectConsent,
    val settings: DataTransferObjectSettings,
    val services: List<DataTransferObjectService>,
    @SerialName("timestamp") val timestampInSeconds: Long
) {
    companion object {
        /**
         * timestampInMillis is expected in milliseconds, and null means the moment of the call.
         */
        fun create(
            settings: UsercentricsSettings,
            controllerId: String,
            services: List<LegacyService>,
            consentAction: UsercentricsConsentAction,
            consentType: UsercentricsConsentType,
            timestampInMillis: Long? = null
        ): DataTransferObject {
            // The application version is the SDK build version, not a value taken from the
            // settings.
            val appVersion = BuildKonfig.sdk_version
            val consentDto = DataTransferObjectConsent(consentAction, consentType)
            // One transfer entry is made per service, in input order, and an empty list yields an
            // empty services list.
            val servicesDto = services.map { service ->
                DataTransferObjectService(
                    service.id,
                    service.name,
                    service.consent.status,
                    service.version,
                    service.processorId
                )
            }
            // The controller id comes from the caller, while the id, language and version come
            // from the settings.
            val settingsDto = DataTransferObjectSettings(
                settings.settingsId,
                controllerId,
                settings.language,
                settings.version
            )
            // Falls back to the current time when no timestamp is given
            val timestamp = timestampInMillis ?: run { DateTime().timestamp() }

            // The conversion to seconds is done only here, so both the given timestamp and the
            // fallback must be in milliseconds.
            return DataTransferObject(
                appVersion,
                consentDto,
                settingsDto,
                servicesDto,
                timestamp.millisToSeconds()
            )
        }
    }
}
