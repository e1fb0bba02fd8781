/*
 * Builds a serializable snapshot of a consent decision from legacy settings and services. The
 * create factory picks the UI language depending on whether TCF is enabled, maps each service into
 * its transfer form, and assembles version, consent, settings and a timestamp. The data class only
 * holds that result, and timestampInSeconds is serialized under the name "timestamp".
 */
package com.usercentrics.sdk.models.dataFacade

import com.usercentrics.sdk.BuildKonfig
import com.usercentrics.sdk.core.time.DateTime
import com.usercentrics.sdk.extensions.millisToSeconds
import com.usercentrics.sdk.models.settings.LegacyExtendedSettings
import com.usercentrics.sdk.models.settings.LegacyService
import com.usercentrics.sdk.models.settings.PredefinedUILanguage
import com.usercentrics.sdk.models.settings.UsercentricsConsentAction
import com.usercentrics.sdk.models.settings.UsercentricsConsentType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class DataTransferObject(
    val applicationVersion: String,
    val consent: DataTransferObjectConsent,
    val settings: DataTransferObjectSettings,
    val services: List<DataTransferObjectService>,
    @SerialName("timestamp")
    val timestampInSeconds: Long
) {
    companion object {
        fun create(
            settings: LegacyExtendedSettings,
            services: List<LegacyService>,
            consentAction: UsercentricsConsentAction,
            consentType: UsercentricsConsentType,
            referrerControllerId: String? = null,
            timestampInMillis: Long? = null
        ): DataTransferObject {
            // Reads the TCF UI language when TCF is enabled and the regular UI language otherwise;
            // the !! throws if the chosen branch has no selected language, even when the other
            // branch has one.
            val selectedLanguage: PredefinedUILanguage = when {
                settings.isTcfEnabled -> settings.tcfui?.language?.selected
                else -> settings.ui?.language?.selected
            }!!

            val applicationVersion = BuildKonfig.sdk_version

            val consent = DataTransferObjectConsent(consentAction, consentType)

            // Keeps the input order and count, one entry per legacy service, with its consent
            // status copied from the service's consent.
            val dtoServices = services.map { service ->
                DataTransferObjectService(
                    service.id,
                    service.name,
                    service.consent.status,
                    service.version,
                    service.processorId
                )
            }

            // A null referrerControllerId is stored as an empty string, so this field is never
            // null.
            val dtoSettings = DataTransferObjectSettings(
                settingsId = settings.id,
                controllerId = settings.controllerId,
                referrerControllerId = referrerControllerId ?: "",
                languageCode = selectedLanguage.isoCode,
                version = settings.version
            )

            // Without a caller-supplied timestamp the current time is used, and either value
            // passes through millisToSeconds.
            return DataTransferObject(
                applicationVersion = applicationVersion,
                consent = consent,
                settings = dtoSettings,
                services = dtoServices,
                timestampInSeconds = (timestampInMillis ?: DateTime().timestamp()).millisToSeconds()
            )
        }
    }
}
