/*
 * Connects a Unity game to the Usercentrics Android SDK through static JVM methods on a companion
 * object. Unity passes in numbers or JSON strings, which are decoded with one shared JSON parser.
 * The calls are then forwarded to an SDK instance fetched from a replaceable provider. Results go
 * back in one of two ways: returned at once as JSON strings, or sent later as messages to the
 * "Usercentrics" game object, with one handler method name for each outcome. Each event
 * subscription has a matching dispose method that tears down the event it registered on.
 */
package com.usercentrics.sdk.unity

import android.content.Context
import com.usercentrics.sdk.UserDecisionWrapper
import com.usercentrics.sdk.UsercentricsAnalyticsEventType
import com.usercentrics.sdk.UsercentricsEvent
import com.usercentrics.sdk.UsercentricsInternal
import com.usercentrics.sdk.UsercentricsOptions
import com.usercentrics.sdk.UsercentricsSDK
import com.usercentrics.sdk.UsercentricsServiceConsentWrapper
import com.usercentrics.sdk.models.common.UsercentricsVariant
import com.usercentrics.sdk.models.settings.UsercentricsConsentType
import com.usercentrics.sdk.services.tcf.TCFDecisionUILayer
import com.usercentrics.sdk.unity.data.UnityAdditionalConsentModeData
import com.usercentrics.sdk.unity.data.UnityCCPAData
import com.usercentrics.sdk.unity.data.UnityCmpData
import com.usercentrics.sdk.unity.data.UnityConsents
import com.usercentrics.sdk.unity.data.UnityFirstLayerSettings
import com.usercentrics.sdk.unity.data.UnityGppData
import com.usercentrics.sdk.unity.data.UnityGppSectionChangePayload
import com.usercentrics.sdk.unity.data.UnityLegalBasisEntry
import com.usercentrics.sdk.unity.data.UnityPredefinedUIResponse
import com.usercentrics.sdk.unity.data.UnityServiceConsent
import com.usercentrics.sdk.unity.data.UnitySetGPPConsentArgs
import com.usercentrics.sdk.unity.data.UnityTCFData
import com.usercentrics.sdk.unity.provider.UnityMessageProvider
import com.usercentrics.sdk.unity.provider.UnityMessageSender
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

class UsercentricsUnity {
    companion object {
        /**
         * Every send helper below addresses this game object, so the Unity side must have an
         * object with this exact name to receive callbacks.
         */
        private const val UC_GAME_OBJECT_NAME = "Usercentrics"
        /**
         * Sent as the HandleInitError payload both when the init options fail to decode and when
         * saveDecisionsForGDPR gets malformed decisions.
         */
        private const val INVALID_PARAMETER = "You have passed an null or empty argument."

        internal var unityMessageProvider: UnityMessageProvider = UnityMessageProvider()
        /**
         * The getter asks the provider on every access instead of caching, so reassigning
         * unityMessageProvider affects all later messages.
         */
        private val unityMessageSender: UnityMessageSender get() = unityMessageProvider.provide()

        /**
         * Its json configuration is used for every decode of incoming arguments and every encode
         * of outgoing payloads, so both directions share the same format rules.
         */
        internal val jsonParser = UnityJsonParser()

        internal var usercentricsInstanceProvider: IUnityUsercentricsInstanceProvider =
            UnityUsercentricsInstanceProvider()
        /**
         * This getter also asks the provider on each access, so every bridge method uses whatever
         * instance the current provider returns.
         */
        private val usercentricsInstance: UsercentricsSDK get() = usercentricsInstanceProvider.provide()

        @JvmStatic
        fun init(appContext: Context?, rawUnityUserOptions: String) {
            // Decoding as a nullable type and then applying !! turns a JSON null into a
            // NullPointerException. The catch then handles null and malformed input the same way:
            // HandleInitError is sent and the SDK is never initialized.
            val usercentricsOptions: UsercentricsOptions?
            try {
                usercentricsOptions =
                    jsonParser.json.decodeFromString<UsercentricsOptions?>(rawUnityUserOptions)!!
            } catch (exception: Exception) {
                exception.printStackTrace()
                sendInitErrorMessage(INVALID_PARAMETER)
                return
            }

            // initialize must run before isReady. The readiness outcome reaches Unity only through
            // the two callbacks, not through a return value.
            UsercentricsInternal.initialize(usercentricsOptions, appContext)
            UsercentricsInternal.isReady(
                initReadyCallback(usercentricsOptions),
                initNotReadyCallback()
            )
        }

        @JvmStatic
        fun getControllerId() = usercentricsInstance.getControllerId()

        @JvmStatic
        fun getTCFData() {
            // The tcf2 settings are read before the asynchronous getTCFData call, so the callback
            // wraps the TCF data with these settings. Both values stay null when the CMP data has
            // no tcf2 settings.
            val tcf2Settings = usercentricsInstance.getCMPData().settings.tcf2
            val consentOrPaySettings = tcf2Settings?.consentOrPay
            // The result is delivered later as a HandleTCFData message; the method itself returns
            // nothing.
            usercentricsInstance.getTCFData { tcfData ->
                val rawTCFData = UnityTCFData(tcfData, consentOrPaySettings, tcf2Settings)
                sendTCFDataMessage(jsonParser.json.encodeToString(rawTCFData))
            }
        }

        @JvmStatic
        fun getUSPData(): String {
            // Copies the five USP fields into the Unity data class, so the JSON shape is set by
            // UnityCCPAData rather than the SDK type.
            val ccpaData = usercentricsInstance.getUSPData()
            return jsonParser.json.encodeToString(
                UnityCCPAData(
                    ccpaData.version,
                    ccpaData.noticeGiven,
                    ccpaData.optedOut,
                    ccpaData.lspact,
                    ccpaData.uspString
                )
            )
        }

        @JvmStatic
        fun restoreUserSession(controllerId: String) {
            // Success or failure comes back to Unity only through these callbacks.
            usercentricsInstance.restoreUserSession(
                controllerId,
                restoreUserSessionSuccessCallback(),
                restoreUserSessionErrorCallback()
            )
        }

        @JvmStatic
        fun handleBannerResponse(predefinedUIResponse: UnityPredefinedUIResponse?) {
            // The response may be null. Encoding a nullable value with kotlinx serialization then
            // yields the JSON text null, which is still sent as HandleBannerResponse.
            sendBannerResponse(jsonParser.json.encodeToString(predefinedUIResponse))
        }

        @JvmStatic
        fun subscribeOnConsentUpdated() {
            // Calling subscribe again registers another callback; the matching dispose method
            // tears down updatedConsentEvent.
            UsercentricsEvent.onConsentUpdated(consentUpdatedCallback())
        }

        @JvmStatic
        fun disposeOnConsentUpdatedSubscription() {
            UsercentricsEvent.updatedConsentEvent.tearDown()
        }

        @JvmStatic
        fun subscribeOnConsentMediation() {
            // Paired with disposeOnConsentMediationSubscription, which tears down
            // mediationConsentEvent.
            UsercentricsEvent.onConsentMediation(consentMediationCallback())
        }

        @JvmStatic
        fun disposeOnConsentMediationSubscription() {
            UsercentricsEvent.mediationConsentEvent.tearDown()
        }

        @JvmStatic
        fun getFirstLayerSettings(): String? {
            // Returns null unless TCF is the active variant, and also when TCF settings are
            // absent, so Unity must handle a null string.
            if (usercentricsInstance.getCMPData().activeVariant != UsercentricsVariant.TCF) {
                return null
            }

            val tcf2Settings = usercentricsInstance.getCMPData().settings.tcf2 ?: return null
            // Maps the TCF settings labels onto the field names Unity expects; the JSON keys
            // follow UnityFirstLayerSettings.
            val rawFirstLayerSettings = UnityFirstLayerSettings(
                title = tcf2Settings.firstLayerTitle,
                description = tcf2Settings.firstLayerDescription,
                additionalInfo = tcf2Settings.firstLayerAdditionalInfo,
                resurfaceNote = tcf2Settings.firstLayerNoteResurface,
                vendorListLinkTitle = tcf2Settings.linksVendorListLinkLabel,
                manageSettingsLinkTitle = tcf2Settings.linksManageSettingsLabel,
                purposesLabel = tcf2Settings.labelsPurposes,
                featuresLabel = tcf2Settings.labelsFeatures,
                acceptAllButton = tcf2Settings.buttonsAcceptAllLabel,
                denyAllButton = tcf2Settings.buttonsDenyAllLabel,
                saveButton = tcf2Settings.buttonsSaveLabel,
            )
            return jsonParser.json.encodeToString(rawFirstLayerSettings)
        }

        @JvmStatic
        fun acceptAllFirstLayerForTCF() {
            // Records the decision as explicit consent given on the first layer.
            usercentricsInstance.acceptAllForTCF(
                decisionUILayer = TCFDecisionUILayer.FIRST_LAYER,
                consentType = UsercentricsConsentType.EXPLICIT
            )
        }

        @JvmStatic
        fun denyAllFirstLayerForTCF(
            rawUnsavedPurposeLIDecisions: String? = null,
            rawUnsavedVendorLIDecisions: String? = null
        ) {
            // The two maps are parsed independently, so a bad purpose map does not affect the
            // vendor map. For example, "{\"1\":true,\"3\":false}" becomes a map of 1 to true and 3
            // to false, and a null or empty argument becomes null.
            val unsavedPurposeLIDecisions = parseJsonMap(rawUnsavedPurposeLIDecisions)
            val unsavedVendorLIDecisions = parseJsonMap(rawUnsavedVendorLIDecisions)

            usercentricsInstance.denyAllForTCF(
                decisionUILayer = TCFDecisionUILayer.FIRST_LAYER,
                consentType = UsercentricsConsentType.EXPLICIT,
                unsavedPurposeLIDecisions = unsavedPurposeLIDecisions,
                unsavedVendorLIDecisions = unsavedVendorLIDecisions
            )
        }

        // Null for a missing, empty or unparsable JSON object
        private fun parseJsonMap(raw: String?): Map<Int, Boolean>? {
            // An empty string returns null before any parsing. A parse failure prints the stack
            // trace and also yields null, so the deny-all call still goes ahead without those
            // decisions.
            return raw
                ?.takeIf { it.isNotEmpty() }
                ?.let {
                    try {
                        jsonParser.json.decodeFromString<Map<Int, Boolean>>(it)
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                        null
                    }
                }
        }

        @JvmStatic
        fun denyAllFirstLayerForGDPR() {
            // Records an explicit deny-all for GDPR services.
            usercentricsInstance.denyAll(consentType = UsercentricsConsentType.EXPLICIT)
        }

        @JvmStatic
        fun acceptAllFirstLayerForGDPR() {
            // Records an explicit accept-all for GDPR services.
            usercentricsInstance.acceptAll(consentType = UsercentricsConsentType.EXPLICIT)
        }

        @JvmStatic
        fun saveDecisionsForGDPR(decisions: String): String {
            // On malformed input this sends HandleInitError, not a separate save error, and
            // returns an empty string. Unity callers must treat an empty result as a failure.
            val decisionList = try {
                jsonParser.json.decodeFromString<UserDecisionWrapper>(decisions).decisions
            } catch (exception: Exception) {
                exception.printStackTrace()
                sendInitErrorMessage(INVALID_PARAMETER)
                return ""
            }

            val consents = usercentricsInstance.saveDecisions(
                decisions = decisionList,
                consentType = UsercentricsConsentType.EXPLICIT
            )
            // The saved consents are wrapped so the JSON has the same shape that
            // UsercentricsServiceConsentWrapper defines.
            return jsonParser.json.encodeToString(UsercentricsServiceConsentWrapper(consents))
        }

        @JvmStatic
        fun track(eventTypeEnumIndex: Int) {
            // The index is taken in declaration order, so 0 selects the first constant. An index
            // outside 0 until values().size throws ArrayIndexOutOfBoundsException, which is not
            // caught here.
            val eventType = UsercentricsAnalyticsEventType.values()[eventTypeEnumIndex]
            usercentricsInstance.track(eventType)
        }

        @JvmStatic
        fun setCmpId(cmpId: Int) {
            usercentricsInstance.setCMPId(cmpId)
        }

        @JvmStatic
        fun getCmpData(): String {
            val cmpData = usercentricsInstance.getCMPData()
            // A missing legal-basis map becomes null. An empty category list is also turned into
            // null, so Unity sees absent and empty categories the same way.
            val rawCmpData = UnityCmpData(
                activeVariant = cmpData.activeVariant,
                publishedApps = cmpData.settings.publishedApps,
                userLocation = cmpData.userLocation,
                services = cmpData.services,
                legalBasis = cmpData.legalBasis.data?.map {
                    // Each map entry becomes a key/value object, in the map's iteration order.
                    UnityLegalBasisEntry(
                        key = it.key,
                        value = it.value
                    )
                },
                categories = cmpData.categories.ifEmpty { null }
            )
            return jsonParser.json.encodeToString(rawCmpData)
        }

        @JvmStatic
        fun setABTestingVariant(variantName: String) {
            usercentricsInstance.setABTestingVariant(variantName)
        }

        @JvmStatic
        fun getABTestingVariant() = usercentricsInstance.getABTestingVariant()

        @JvmStatic
        fun getAdditionalConsentModeData(): String {
            val acmData = usercentricsInstance.getAdditionalConsentModeData()
            // Only the AC string and the ad tech providers are copied into the Unity payload.
            val rawAcmData = UnityAdditionalConsentModeData(
                acString = acmData.acString,
                adTechProviders = acmData.adTechProviders
            )
            return jsonParser.json.encodeToString(rawAcmData)
        }

        @JvmStatic
        fun getConsents(): String {
            // Each SDK consent is wrapped in UnityServiceConsent before the list is wrapped and
            // encoded.
            val consents = usercentricsInstance.getConsents().map { UnityServiceConsent(it) }
            val rawConsents = UnityConsents(consents)
            return jsonParser.json.encodeToString(rawConsents)
        }

        @JvmStatic
        fun getGPPData(): String {
            val gppData = usercentricsInstance.getGPPData()
            // The whole GPP data object is wrapped, and the JSON shape is set by UnityGppData.
            val rawGppData = UnityGppData(gppData)
            return jsonParser.json.encodeToString(rawGppData)
        }

        @JvmStatic
        fun getGPPString() = usercentricsInstance.getGPPString()

        @JvmStatic
        fun setGPPConsent(rawArgs: String) {
            // Unlike init and saveDecisionsForGDPR, this decode has no try/catch, so malformed
            // arguments throw to the caller. The value passed to the SDK comes from
            // args.resolveValue().
            val args = jsonParser.json.decodeFromString<UnitySetGPPConsentArgs>(rawArgs)
            usercentricsInstance.setGPPConsent(
                sectionName = args.sectionName,
                fieldName = args.fieldName,
                fieldValue = args.resolveValue()
            )
        }

        @JvmStatic
        fun subscribeOnGppSectionChange() {
            // Every section change is encoded and sent as HandleGppSectionChange for as long as
            // the subscription lasts; disposeOnGppSectionChangeSubscription tears it down.
            UsercentricsEvent.onGppSectionChange {
                sendOnGppSectionChangeMessage(
                    jsonParser.json.encodeToString(UnityGppSectionChangePayload(it))
                )
            }
        }

        @JvmStatic
        fun disposeOnGppSectionChangeSubscription() {
            UsercentricsEvent.gppSectionChangeEvent.tearDown()
        }

        @JvmStatic
        fun getDpsMetadata(templateId: String): String {
            // Uses the first service whose templateId matches. A missing service, null metadata or
            // empty metadata all fall back to "{}".
            return usercentricsInstance.getCMPData().services
                .firstOrNull { it.templateId == templateId }
                ?.metadata
                ?.takeIf { it.isNotEmpty() }
                ?: "{}"
        }

        @JvmStatic
        fun clearUserSession() {
            // The result comes back through the two callbacks as HandleClearSuccess or
            // HandleClearError.
            usercentricsInstance.clearUserSession(
                clearUserSessionSuccessCallback(),
                clearUserSessionErrorCallback()
            )
        }

        @JvmStatic
        fun changeLanguage(language: String) {
            // The outcome is sent as a message. A failure carries the exception's toString as its
            // payload, so Unity gets text rather than a structured error.
            usercentricsInstance.changeLanguage(
                lang = language,
                onSuccess = { sendChangeLanguageSuccessMessage() },
                onFailure = { sendChangeLanguageErrorMessage(it.exception.toString()) }
            )
        }

        /**
         * The ready-status string is passed through unchanged as the payload of HandleInitSuccess.
         */
        internal fun sendInitSuccessMessage(readyStatusString: String) {
            unityMessageSender.sendUnityMessage(
                UC_GAME_OBJECT_NAME,
                "HandleInitSuccess",
                readyStatusString
            )
        }

        /**
         * Shared by init and saveDecisionsForGDPR, so a HandleInitError after init may come from a
         * failed decision save.
         */
        internal fun sendInitErrorMessage(errorMessage: String) {
            unityMessageSender.sendUnityMessage(
                UC_GAME_OBJECT_NAME,
                "HandleInitError",
                errorMessage
            )
        }

        /**
         * The payload is the already-encoded response, which may be the JSON text null.
         */
        private fun sendBannerResponse(predefinedUIResponseString: String) {
            unityMessageSender.sendUnityMessage(
                UC_GAME_OBJECT_NAME,
                "HandleBannerResponse",
                predefinedUIResponseString
            )
        }

        /**
         * Sends the ready-status string to HandleRestoreSuccess.
         */
        internal fun sendRestoreSuccessMessage(readyStatusString: String) {
            unityMessageSender.sendUnityMessage(
                UC_GAME_OBJECT_NAME,
                "HandleRestoreSuccess",
                readyStatusString
            )
        }

        /**
         * Sends the error text to HandleRestoreError.
         */
        internal fun sendRestoreErrorMessage(errorMessage: String) {
            unityMessageSender.sendUnityMessage(
                UC_GAME_OBJECT_NAME,
                "HandleRestoreError",
                errorMessage
            )
        }

        /**
         * Sends the ready-status string to HandleClearSuccess.
         */
        internal fun sendClearSuccessMessage(readyStatusString: String) {
            unityMessageSender.sendUnityMessage(
                UC_GAME_OBJECT_NAME,
                "HandleClearSuccess",
                readyStatusString
            )
        }

        /**
         * Sends the error text to HandleClearError.
         */
        internal fun sendClearErrorMessage(errorMessage: String) {
            unityMessageSender.sendUnityMessage(
                UC_GAME_OBJECT_NAME,
                "HandleClearError",
                errorMessage
            )
        }

        /**
         * The payload is empty because a language change reports no data, only success.
         */
        internal fun sendChangeLanguageSuccessMessage() {
            unityMessageSender.sendUnityMessage(
                UC_GAME_OBJECT_NAME,
                "HandleChangeLanguageSuccess",
                ""
            )
        }

        /**
         * Sends the exception text to HandleChangeLanguageError.
         */
        internal fun sendChangeLanguageErrorMessage(errorMessage: String) {
            unityMessageSender.sendUnityMessage(
                UC_GAME_OBJECT_NAME,
                "HandleChangeLanguageError",
                errorMessage
            )
        }

        /**
         * The payload is the encoded UnityTCFData built inside the asynchronous getTCFData
         * callback.
         */
        internal fun sendTCFDataMessage(tcfData: String) {
            unityMessageSender.sendUnityMessage(
                UC_GAME_OBJECT_NAME,
                "HandleTCFData",
                tcfData
            )
        }

        /**
         * The payload is the already-encoded consent-updated event string.
         */
        internal fun sendOnConsentUpdatedMessage(updatedConsentEventString: String) {
            unityMessageSender.sendUnityMessage(
                UC_GAME_OBJECT_NAME,
                "HandleOnConsentUpdated",
                updatedConsentEventString
            )
        }

        /**
         * The payload is the already-encoded mediation event string.
         */
        internal fun sendOnConsentMediationMessage(mediationEventString: String) {
            unityMessageSender.sendUnityMessage(
                UC_GAME_OBJECT_NAME,
                "HandleOnConsentMediation",
                mediationEventString
            )
        }

        /**
         * The payload is the encoded UnityGppSectionChangePayload for one section change.
         */
        internal fun sendOnGppSectionChangeMessage(eventString: String) {
            unityMessageSender.sendUnityMessage(
                UC_GAME_OBJECT_NAME,
                "HandleGppSectionChange",
                eventString
            )
        }
    }
}
