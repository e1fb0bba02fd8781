/*
 * Routes consent decisions to third-party SDK adapters keyed by service template id. mediate walks
 * the payload's template-id and consent pairs, skips those without an adapter, and forces consent
 * to false when the CCPA opt-out is true. It then collects each adapter's outcome. The results are
 * converted to the public payload, logged, emitted as an event and returned. defaultAdapters
 * builds the standard map, but any map can be injected.
 */
package com.usercentrics.sdk.mediation

import android.content.Context
import com.usercentrics.sdk.UsercentricsEvent
import com.usercentrics.sdk.log.UsercentricsLogger
import com.usercentrics.sdk.mediation.data.ConsentApplied
import com.usercentrics.sdk.mediation.data.ConsentApplyResult
import com.usercentrics.sdk.mediation.data.ConsentMediationPayload
import com.usercentrics.sdk.mediation.data.MediationResultPayload
import com.usercentrics.sdk.mediation.data.MediationResultPayloadDTO
import com.usercentrics.sdk.mediation.sdk.FirebaseAdvertisingMediationSDK
import com.usercentrics.sdk.mediation.sdk.FirebaseAnalyticsMediationSDK
import com.usercentrics.sdk.mediation.sdk.FirebaseMediationSDK
import com.usercentrics.sdk.mediation.sdk.IronSourceMediationSDK
import com.usercentrics.sdk.mediation.sdk.SingularMediationSDK
import com.usercentrics.sdk.mediation.sdk.UnityAdsMediationSDK

/**
 * Hands each decision to the third-party SDKs it concerns: every service of the payload whose
 * template id has an adapter gets its consent applied (false for all when the user opted out of
 * sale under CCPA). The results are emitted as a [MediationResultPayload] on
 * UsercentricsEvent.mediationConsentEvent.
 */
internal class ConsentMediator(
    private val logger: UsercentricsLogger,
    private val adapters: Map<String, MediationSDK>
) {

    fun mediate(payload: ConsentMediationPayload): MediationResultPayload {
        // A service whose template id has no adapter is absent from the result, not reported as
        // unmediated.
        val results = payload.dps.mapNotNull { (templateId, consent) ->
            val adapter = adapters[templateId] ?: return@mapNotNull null
            // A null ccpaOptedOut counts as not opted out: consent true with null gives true, and
            // with true gives false.
            val applied = consent && payload.ccpaOptedOut != true
            // consent records the value actually passed to the adapter, not the user's raw choice.
            ConsentApplyResult(
                name = adapter.name,
                mediated = adapter.apply(applied, payload.variant),
                templateId = templateId,
                consent = applied
            )
        }
        val result = MediationResultPayloadDTO(results).toPayload()
        // Counts adapters that reported success against all attempted ones, e.g. 2 of 3 when one
        // SDK is absent.
        logger.debug("Consent mediation: ${result.applied.count { it.mediated }} of ${result.applied.size} applied")
        // Listeners and the caller receive the same payload object.
        UsercentricsEvent.mediationConsentEvent.emit(result)
        return result
    }

    companion object {
        // Template ids of the services the backend's settings data lists for these SDKs.
        const val FIREBASE_TEMPLATE_ID = "svc-firebase"
        const val FIREBASE_ANALYTICS_TEMPLATE_ID = "svc-firebase-analytics"
        const val FIREBASE_ADVERTISING_TEMPLATE_ID = "svc-firebase-ads"
        const val IRONSOURCE_TEMPLATE_ID = "svc-ironsource"
        const val SINGULAR_TEMPLATE_ID = "svc-singular"
        const val UNITY_ADS_TEMPLATE_ID = "svc-unity-ads"

        // IAB TCF vendor id of Google Advertising Products.
        private const val GOOGLE_VENDOR_ID = 755

        /**
         * The read-only map is looked up by exact template id. context may be null and is passed
         * only to the adapter under UNITY_ADS_TEMPLATE_ID.
         */
        fun defaultAdapters(logger: UsercentricsLogger, context: Context?): Map<String, MediationSDK> = mapOf(
            FIREBASE_TEMPLATE_ID to FirebaseMediationSDK("Firebase", logger),
            FIREBASE_ANALYTICS_TEMPLATE_ID to FirebaseAnalyticsMediationSDK("Firebase Analytics", GOOGLE_VENDOR_ID, logger),
            FIREBASE_ADVERTISING_TEMPLATE_ID to FirebaseAdvertisingMediationSDK("Firebase Advertising", logger, GOOGLE_VENDOR_ID),
            IRONSOURCE_TEMPLATE_ID to IronSourceMediationSDK("ironSource", logger),
            SINGULAR_TEMPLATE_ID to SingularMediationSDK("Singular", logger),
            UNITY_ADS_TEMPLATE_ID to UnityAdsMediationSDK("Unity Ads", logger, context),
        )
    }
}

/**
 * Copies every field one to one, including granularConsent, so the order and count of entries
 * match the DTO.
 */
internal fun MediationResultPayloadDTO.toPayload(): MediationResultPayload = MediationResultPayload(
    applied.map { ConsentApplied(it.name, it.mediated, it.templateId, it.consent, it.granularConsent) }
)
