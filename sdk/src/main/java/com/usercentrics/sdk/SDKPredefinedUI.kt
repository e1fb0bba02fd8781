/*
 * Connects the predefined UI to UsercentricsSDKImpl: one class lends it the SDK's logger and a
 * cookie information service, SDKConsentManager turns banner buttons into saved decisions, and
 * SDKViewHandlers reloads settings when the user picks another language. Every consent-manager
 * call saves first and then returns a PredefinedUIResponse carrying the resulting consents and the
 * controller id.
 */
package com.usercentrics.sdk

import com.usercentrics.sdk.errors.UsercentricsError
import com.usercentrics.sdk.log.UsercentricsLogger
import com.usercentrics.sdk.models.common.UsercentricsVariant
import com.usercentrics.sdk.models.settings.PredefinedUIDecision
import com.usercentrics.sdk.models.settings.UsercentricsConsentType
import com.usercentrics.sdk.predefinedUI.PredefinedUIApplication
import com.usercentrics.sdk.predefinedUI.PredefinedUIConsentManager
import com.usercentrics.sdk.services.settings.tcf.TCFCardIds
import com.usercentrics.sdk.services.tcf.TCFDecisionUILayer
import com.usercentrics.sdk.ui.PredefinedUIInteraction
import com.usercentrics.sdk.ui.PredefinedUIResponse
import com.usercentrics.sdk.v2.banner.model.PredefinedUIViewData
import com.usercentrics.sdk.v2.cookie.service.UsercentricsCookieInformationService
import com.usercentrics.sdk.v2.cookie.service.UsercentricsCookieInformationServiceImpl
import java.util.concurrent.Executors

internal class SDKPredefinedUIApplication(sdk: UsercentricsSDKImpl) : PredefinedUIApplication {
    override val logger: UsercentricsLogger = sdk.logger
    /**
     * Passes the lambda rather than its result, so cookieLabels() runs only when the service
     * invokes it.
     */
    override val cookieInformationService: UsercentricsCookieInformationService =
        UsercentricsCookieInformationServiceImpl(sdk.http) { sdk.cookieLabels() }
}

/**
 * The predefined UI's choices, saved as explicit decisions of the active variant. Under CCPA,
 * accept and deny are the opt-out choice.
 */
internal class SDKConsentManager(private val sdk: UsercentricsSDKImpl) : PredefinedUIConsentManager {

    private val explicit = UsercentricsConsentType.EXPLICIT

    override fun acceptAll(decisionLayer: TCFDecisionUILayer?) = respond(PredefinedUIInteraction.ACCEPT_ALL) {
        when (sdk.variant) {
            // With no layer given, accept and deny count as first-layer choices, while save below
            // defaults to the second layer.
            UsercentricsVariant.TCF -> sdk.acceptAllForTCF(decisionLayer ?: TCFDecisionUILayer.FIRST_LAYER, explicit)
            UsercentricsVariant.CCPA -> sdk.saveOptOutForCCPA(false, explicit)
            UsercentricsVariant.GDPR -> sdk.acceptAll(explicit)
        }
    }

    override fun denyAll(decisionLayer: TCFDecisionUILayer?) = respond(PredefinedUIInteraction.DENY_ALL) {
        when (sdk.variant) {
            UsercentricsVariant.TCF -> sdk.denyAllForTCF(decisionLayer ?: TCFDecisionUILayer.FIRST_LAYER, explicit)
            UsercentricsVariant.CCPA -> sdk.saveOptOutForCCPA(true, explicit)
            UsercentricsVariant.GDPR -> sdk.denyAll(explicit)
        }
    }

    override fun save(decisionLayer: TCFDecisionUILayer?, userDecisions: List<PredefinedUIDecision>) =
        respond(PredefinedUIInteraction.GRANULAR) {
            // A service counts as consented only when every toggle of its entry is on: {a=true,
            // b=false} gives false, and an entry with no toggles gives true.
            val toggles = userDecisions.associate { it.serviceId to it.values.values.all { value -> value } }
            // Only ids of known services become service decisions, while the full toggle map goes
            // to TCFCardIds for the TCF decisions.
            val serviceDecisions = toggles.filterKeys { id -> sdk.services.any { it.id == id } }.map { UserDecision(it.key, it.value) }
            if (sdk.variant == UsercentricsVariant.TCF) {
                val tcfDecisions = TCFCardIds.toUserDecisions(toggles, sdk.tcf.getTCFData())
                sdk.saveDecisionsForTCF(tcfDecisions, decisionLayer ?: TCFDecisionUILayer.SECOND_LAYER, serviceDecisions, explicit)
            } else {
                sdk.saveDecisions(serviceDecisions, explicit)
            }
        }

    override fun close() = respond(PredefinedUIInteraction.NO_INTERACTION) { sdk.getConsents() }

    /**
     * decide() runs before getControllerId(), so the response carries the consents and controller
     * id as they stand after the save.
     */
    private fun respond(interaction: PredefinedUIInteraction, decide: () -> List<UsercentricsServiceConsent>) =
        PredefinedUIResponse(interaction, decide(), sdk.getControllerId())
}

internal class SDKViewHandlers(private val sdk: UsercentricsSDKImpl) : PredefinedUIViewHandlers {

    override fun updateLanguage(
        selectedLanguage: String,
        onSuccess: (PredefinedUIViewData) -> Unit,
        onFailure: (UsercentricsError) -> Unit
    ) {
        // Both the language switch and the callbacks run on the worker thread, not on the
        // caller's; any Throwable from switching or building the view data reaches onFailure.
        worker.execute {
            runCatching {
                sdk.switchLanguage(selectedLanguage)
                sdk.buildViewData()
            }.fold(onSuccess) { onFailure(it.toUsercentricsError()) }
        }
    }

    private companion object {
        /**
         * One daemon thread shared by every instance: language switches run one at a time in
         * submission order and do not keep the process from exiting.
         */
        val worker = Executors.newSingleThreadExecutor { Thread(it, "consent-sdk-ui").apply { isDaemon = true } }
    }
}
