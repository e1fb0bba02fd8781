/*
 * Bridges a host engine to the consent SDK through static entry points that take and return JSON
 * strings. Each call gets the SDK instance from a replaceable provider, runs the SDK operation and
 * encodes the result with the shared jsonParser. Synchronous results are returned as strings.
 * Asynchronous results and errors are pushed through the message sender under fixed handler names
 * such as "HandleInitSuccess". init decodes the options and starts the SDK, and its ready callback
 * reports the outcome. Each subscribe method has a dispose counterpart that tears down the
 * matching SDK event.
 */
package com.usercentrics.sdk.unreal

import android.content.Context
import com.usercentrics.sdk.UsercentricsAnalyticsEventType
import com.usercentrics.sdk.UsercentricsEvent
import com.usercentrics.sdk.UsercentricsInternal
import com.usercentrics.sdk.UsercentricsOptions
import com.usercentrics.sdk.UsercentricsSDK
import com.usercentrics.sdk.UserDecisionWrapper
import com.usercentrics.sdk.UsercentricsServiceConsentWrapper
import com.usercentrics.sdk.models.common.UsercentricsVariant
import com.usercentrics.sdk.models.settings.UsercentricsConsentType
import com.usercentrics.sdk.services.tcf.TCFDecisionUILayer
import com.usercentrics.sdk.services.tcf.interfaces.TCFUserDecisions
import com.usercentrics.sdk.unreal.data.UnrealAdditionalConsentModeData
import com.usercentrics.sdk.unreal.data.UnrealCCPAData
import com.usercentrics.sdk.unreal.data.UnrealCmpData
import com.usercentrics.sdk.unreal.data.UnrealConsents
import com.usercentrics.sdk.unreal.data.UnrealFirstLayerSettings
import com.usercentrics.sdk.unreal.data.UnrealPredefinedUIResponse
import com.usercentrics.sdk.unreal.data.UnrealReadyStatus
import com.usercentrics.sdk.unreal.data.UnrealServiceConsent
import com.usercentrics.sdk.unreal.data.UnrealTCFData
import com.usercentrics.sdk.unreal.data.UnrealUpdatedConsentPayload
import com.usercentrics.sdk.unreal.provider.UnrealMessageProvider
import com.usercentrics.sdk.unreal.provider.UnrealMessageSender
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

@Suppress("unused", "TooManyFunctions")
class UsercentricsUnreal {
    companion object {
        /**
         * Sent as the error payload when a JSON argument cannot be decoded.
         */
        private const val INVALID_PARAMETER = "You have passed a null or empty argument."

        /**
         * No instance is cached here. Every access asks usercentricsInstanceProvider again, so
         * replacing the provider redirects all later calls.
         */
        private val usercentricsInstance: UsercentricsSDK
            get() = usercentricsInstanceProvider.provide()

        internal val jsonParser = UnrealJsonParser()
        /**
         * The sender is resolved anew for every message through getUnrealMessageSender, so a
         * replacement provider takes effect from the next message on.
         */
        internal var unrealMessageProvider: UnrealMessageProvider = UnrealMessageProvider()
        internal var usercentricsInstanceProvider: IUnrealUsercentricsInstanceProvider =
            UnrealUsercentricsInstanceProvider()

        internal fun getUnrealMessageSender(): UnrealMessageSender {
            return unrealMessageProvider.provide()
        }

        /**
         * Reports its outcome only through messages, never through a return value. Every failure
         * path sends "HandleInitError" and returns without initializing.
         */
        @JvmStatic
        fun init(appContext: Context?, rawUnrealUserOptions: String) {
            // The options are decoded before the context is checked. A malformed options string is
            // therefore reported as INVALID_PARAMETER even when the context is also null.
            val usercentricsOptions = try {
                jsonParser.json.decodeFromString<UsercentricsOptions>(rawUnrealUserOptions)
            } catch (e: Exception) {
                e.printStackTrace()
                sendInitErrorMessage(INVALID_PARAMETER)
                return
            }

            if (appContext == null ) {
                sendInitErrorMessage("App context is null")
                return
            }

            // The SDK is initialized first, and isReady then registers the result callbacks. On
            // success the ready status is encoded together with the settingsId taken from the
            // decoded options. On failure the exception's toString becomes the message payload.
            UsercentricsInternal.initialize(usercentricsOptions, appContext)
            UsercentricsInternal.isReady(
                { readyStatus ->
                    val unrealReadyStatus = UnrealReadyStatus(readyStatus, usercentricsOptions.settingsId)
                    sendInitSuccessMessage(jsonParser.json.encodeToString(unrealReadyStatus))
                },
                {
                    sendInitErrorMessage(it.exception.toString())
                }
            )
        }

        @JvmStatic
        fun getControllerId(): String {
            return usercentricsInstance.getControllerId()
        }

        /**
         * Returns nothing. The TCF data arrives later as a "HandleTCFData" message, wrapped in
         * UnrealTCFData and encoded as JSON.
         */
        @JvmStatic
        fun getTCFData() {
            usercentricsInstance.getTCFData {
                sendTCFDataMessage(jsonParser.json.encodeToString(UnrealTCFData(it)))
            }
        }

        /**
         * Copies the five USP fields one by one into UnrealCCPAData and returns the encoded JSON
         * directly.
         */
        @JvmStatic
        fun getUSPData(): String {
            val ccpaData = usercentricsInstance.getUSPData()
            return jsonParser.json.encodeToString(
                UnrealCCPAData(
                    ccpaData.version,
                    ccpaData.noticeGiven,
                    ccpaData.optedOut,
                    ccpaData.lspact,
                    ccpaData.uspString
                )
            )
        }

        /**
         * The outcome arrives as "HandleRestoreSuccess" or "HandleRestoreError". The ready status
         * carries an empty settingsId because no options are available on this path.
         */
        @JvmStatic
        fun restoreUserSession(controllerId: String) {
            usercentricsInstance.restoreUserSession(controllerId,
                {
                    sendRestoreSuccessMessage(
                        jsonParser.json.encodeToString(UnrealReadyStatus(it, ""))
                    )
                },
                {
                    sendRestoreErrorMessage(it.exception.toString())
                })
        }

        /**
         * The response is encoded with its nullable type, so a null response is still sent as the
         * JSON literal null.
         */
        @JvmStatic
        fun handleBannerResponse(predefinedUIResponse: UnrealPredefinedUIResponse?) {
            sendBannerResponse(jsonParser.json.encodeToString(predefinedUIResponse))
        }

        /**
         * Each update received from the SDK is wrapped in UnrealUpdatedConsentPayload and
         * forwarded as "HandleOnConsentUpdated" until disposeOnConsentUpdatedSubscription tears
         * down the event.
         */
        @JvmStatic
        fun subscribeOnConsentUpdated() {
            UsercentricsEvent.onConsentUpdated {
                sendOnConsentUpdatedMessage(jsonParser.json.encodeToString(UnrealUpdatedConsentPayload(it)))
            }
        }

        @JvmStatic
        fun disposeOnConsentUpdatedSubscription() {
            UsercentricsEvent.updatedConsentEvent.tearDown()
        }

        @JvmStatic
        fun subscribeOnConsentMediation() {
            // Mediation events are encoded as they are, without a wrapper type, and are sent as
            // "HandleOnConsentMediation".
            UsercentricsEvent.onConsentMediation {
                sendOnConsentMediationMessage(jsonParser.json.encodeToString(it))
            }
        }

        @JvmStatic
        fun disposeOnConsentMediationSubscription() {
            UsercentricsEvent.mediationConsentEvent.tearDown()
        }

        /**
         * Returns null unless the active variant is TCF and tcf2 settings exist. Otherwise it
         * encodes the first-layer texts and button labels. CMP data is fetched once for the
         * variant check and again for the settings.
         */
        @JvmStatic
        fun getFirstLayerSettings(): String? {
            if (usercentricsInstance.getCMPData().activeVariant != UsercentricsVariant.TCF) return null

            val tcfSettings = usercentricsInstance.getCMPData().settings.tcf2 ?: return null
            return jsonParser.json.encodeToString(
                UnrealFirstLayerSettings(
                    tcfSettings.firstLayerTitle,
                    tcfSettings.firstLayerDescription,
                    tcfSettings.firstLayerAdditionalInfo,
                    tcfSettings.firstLayerNoteResurface,
                    tcfSettings.linksVendorListLinkLabel,
                    tcfSettings.linksManageSettingsLabel,
                    tcfSettings.labelsPurposes,
                    tcfSettings.labelsFeatures,
                    tcfSettings.buttonsAcceptAllLabel,
                    tcfSettings.buttonsDenyAllLabel,
                    tcfSettings.buttonsSaveLabel,
                )
            )
        }

        @JvmStatic
        fun acceptAllFirstLayerForTCF() {
            usercentricsInstance.acceptAllForTCF(TCFDecisionUILayer.FIRST_LAYER, UsercentricsConsentType.EXPLICIT)
        }

        /**
         * The optional argument is a JSON object mapping purpose ids to legitimate-interest
         * choices, for example {"1":true,"3":false}, which becomes the map 1→true, 3→false.
         */
        @JvmStatic
        fun denyAllFirstLayerForTCF(rawUnsavedPurposeLIDecisions: String? = null) {
            // A null string, an empty string or JSON that fails to decode all give a null map.
            // Denial then proceeds without unsaved decisions, and no error is reported.
            val unsavedPurposeLIDecisions: Map<Int, Boolean>? = if (rawUnsavedPurposeLIDecisions.isNullOrEmpty()) {
                null
            } else {
                try {
                    jsonParser.json.decodeFromString<Map<Int, Boolean>>(rawUnsavedPurposeLIDecisions)
                } catch (e: Exception) {
                    null
                }
            }
            usercentricsInstance.denyAllForTCF(
                TCFDecisionUILayer.FIRST_LAYER,
                UsercentricsConsentType.EXPLICIT,
                unsavedPurposeLIDecisions
            )
        }

        @JvmStatic
        fun denyAllFirstLayerForGDPR() {
            usercentricsInstance.denyAll(UsercentricsConsentType.EXPLICIT)
        }

        @JvmStatic
        fun acceptAllFirstLayerForGDPR() {
            usercentricsInstance.acceptAll(UsercentricsConsentType.EXPLICIT)
        }

        /**
         * Expects a JSON object whose decisions field is decoded through UserDecisionWrapper. If
         * decoding fails, it returns an empty string without saving anything. Otherwise it returns
         * the saved consents, encoded inside UsercentricsServiceConsentWrapper.
         */
        @JvmStatic
        fun saveDecisionsForGDPR(decisions: String): String {
            val decisionsData = try {
                jsonParser.json.decodeFromString<UserDecisionWrapper>(decisions).decisions
            } catch (e: Exception) {
                e.printStackTrace()
                sendInitErrorMessage(INVALID_PARAMETER)
                return ""
            }
            val savedDecisions = usercentricsInstance.saveDecisions(decisionsData, UsercentricsConsentType.EXPLICIT)
            return jsonParser.json.encodeToString(UsercentricsServiceConsentWrapper(savedDecisions))
        }

        /**
         * The index is taken as an ordinal of UsercentricsAnalyticsEventType, so 0 selects the
         * first declared constant. A negative or too large index throws
         * ArrayIndexOutOfBoundsException before anything is tracked.
         */
        @JvmStatic
        fun track(eventTypeEnumIndex: Int) {
            val eventType = UsercentricsAnalyticsEventType.values()[eventTypeEnumIndex]
            usercentricsInstance.track(eventType)
        }

        @JvmStatic
        fun setCmpId(cmpId: Int) {
            usercentricsInstance.setCMPId(cmpId)
        }

        /**
         * Only the active variant, the published apps and the user location are encoded. The other
         * CMP data is not passed to the caller.
         */
        @JvmStatic
        fun getCmpData(): String {
            val cmpData = usercentricsInstance.getCMPData()
            return jsonParser.json.encodeToString(
                UnrealCmpData(
                    cmpData.activeVariant,
                    cmpData.settings.publishedApps,
                    cmpData.userLocation
                )
            )
        }

        @JvmStatic
        fun setABTestingVariant(variantName: String) {
            usercentricsInstance.setABTestingVariant(variantName)
        }

        @JvmStatic
        fun getABTestingVariant(): String? {
            return usercentricsInstance.getABTestingVariant()
        }

        @JvmStatic
        fun getAdditionalConsentModeData(): String {
            val acmData = usercentricsInstance.getAdditionalConsentModeData()
            // Only the AC string and the ad tech providers are copied into the encoded result.
            return jsonParser.json.encodeToString(UnrealAdditionalConsentModeData(acmData.acString, acmData.adTechProviders))
        }

        @JvmStatic
        fun getConsents(): String {
            val consents = usercentricsInstance.getConsents()
            // Each SDK consent is mapped one to one into UnrealServiceConsent, keeping list order.
            // An empty consent list encodes as an UnrealConsents holding an empty list.
            val unrealConsents = consents.map { UnrealServiceConsent(it) }
            return jsonParser.json.encodeToString(UnrealConsents(unrealConsents))
        }

        @JvmStatic
        fun clearUserSession() {
            // The outcome arrives asynchronously as "HandleClearSuccess" with an empty settingsId,
            // or as "HandleClearError".
            usercentricsInstance.clearUserSession(
                {
                    sendClearSuccessMessage(jsonParser.json.encodeToString(UnrealReadyStatus(it, "")))
                },
                {
                    sendClearErrorMessage(it.exception.toString())
                }
            )
        }

        @JvmStatic
        fun getUserSessionData(): String {
            return usercentricsInstance.getUserSessionData()
        }

        @JvmStatic
        fun saveDecisionsForTCF(
            tcfDecisionsJson: String,
            serviceDecisionsJson: String
        ): String {
            // The TCF decisions are decoded first. A failure in either decode returns an empty
            // string before saveDecisionsForTCF runs, so nothing is saved unless both payloads
            // parse.
            val tcfUserDecisions = try {
                jsonParser.json.decodeFromString<TCFUserDecisions>(tcfDecisionsJson)
            } catch (e: Exception) {
                e.printStackTrace()
                sendInitErrorMessage(INVALID_PARAMETER)
                return ""
            }
            val serviceDecisionsData = try {
                jsonParser.json.decodeFromString<UserDecisionWrapper>(serviceDecisionsJson).decisions
            } catch (e: Exception) {
                e.printStackTrace()
                sendInitErrorMessage(INVALID_PARAMETER)
                return ""
            }
            // The layer is fixed to FIRST_LAYER and the consent type to EXPLICIT, whatever screen
            // produced the decisions.
            val savedDecisions = usercentricsInstance.saveDecisionsForTCF(
                tcfUserDecisions,
                TCFDecisionUILayer.FIRST_LAYER,
                serviceDecisionsData,
                UsercentricsConsentType.EXPLICIT
            )
            return jsonParser.json.encodeToString(UsercentricsServiceConsentWrapper(savedDecisions))
        }

        @JvmStatic
        fun saveOptOutForCCPA(isOptedOut: Boolean) {
            usercentricsInstance.saveOptOutForCCPA(isOptedOut, UsercentricsConsentType.EXPLICIT)
        }

        /**
         * Success sends "HandleLanguageChangeSuccess" with an empty payload. Failure sends
         * "HandleLanguageChangeError" with the exception text.
         */
        @JvmStatic
        fun changeLanguage(language: String) {
            usercentricsInstance.changeLanguage(language,
                {
                    getUnrealMessageSender().sendUnrealMessage("HandleLanguageChangeSuccess", "")
                },
                {
                    getUnrealMessageSender().sendUnrealMessage("HandleLanguageChangeError", it.exception.toString())
                })
        }

        // region Callbacks

        internal fun sendInitSuccessMessage(readyStatusString: String) {
            // Each helper in this region forwards one payload under a fixed handler name, and the
            // receiving side dispatches on that name. Renaming a string here breaks the match on
            // that side.
            getUnrealMessageSender().sendUnrealMessage("HandleInitSuccess", readyStatusString)
        }

        internal fun sendInitErrorMessage(errorMessage: String) {
            getUnrealMessageSender().sendUnrealMessage("HandleInitError", errorMessage)
        }

        private fun sendBannerResponse(predefinedUIResponseString: String) {
            getUnrealMessageSender().sendUnrealMessage("HandleBannerResponse", predefinedUIResponseString)
        }

        internal fun sendRestoreSuccessMessage(readyStatusString: String) {
            getUnrealMessageSender().sendUnrealMessage("HandleRestoreSuccess", readyStatusString)
        }

        internal fun sendRestoreErrorMessage(errorMessage: String) {
            getUnrealMessageSender().sendUnrealMessage("HandleRestoreError", errorMessage)
        }

        internal fun sendClearSuccessMessage(readyStatusString: String) {
            getUnrealMessageSender().sendUnrealMessage("HandleClearSuccess", readyStatusString)
        }

        internal fun sendClearErrorMessage(errorMessage: String) {
            getUnrealMessageSender().sendUnrealMessage("HandleClearError", errorMessage)
        }

        internal fun sendTCFDataMessage(tcfData: String) {
            getUnrealMessageSender().sendUnrealMessage("HandleTCFData", tcfData)
        }

        internal fun sendOnConsentUpdatedMessage(updatedConsentEventString: String) {
            getUnrealMessageSender().sendUnrealMessage("HandleOnConsentUpdated", updatedConsentEventString)
        }

        internal fun sendOnConsentMediationMessage(mediationEventString: String) {
            getUnrealMessageSender().sendUnrealMessage("HandleOnConsentMediation", mediationEventString)
        }

        // endregion
    }
}
