package com.usercentrics.sdk.unity

import com.usercentrics.sdk.UserDecision
import com.usercentrics.sdk.UsercentricsSDK
import com.usercentrics.sdk.core.json.JsonParser
import com.usercentrics.sdk.core.json.json
import com.usercentrics.sdk.unity.provider.UnityMessageProvider
import com.usercentrics.sdk.unity.provider.UnityMessageSender
import kotlinx.serialization.decodeFromString

/**
 * Suppresses unused-member warnings for entry points that have no caller in Kotlin.
 */
@Suppress("unused")
class UsercentricsUnity {
    companion object {

        /**
         * Reading this before assignment throws UninitializedPropertyAccessException.
         */
        private lateinit var instance: UsercentricsSDK
        /**
         * Assigned only when init decodes its argument; a failed decode leaves any earlier value
         * in place.
         */
        lateinit var unityUserOptions: UnityUserOptions

        @JvmStatic
        fun getInstance(): UsercentricsSDK {
            return instance
        }
        /**
         * Built once when the companion object initializes; declared var so it can be replaced.
         */
        var unityMessageSender: UnityMessageSender = UnityMessageProvider().provide()

        /**
         * JvmStatic exposes each entry point as a static method on UsercentricsUnity, so Java
         * callers skip Companion.
         */
        @JvmStatic
        fun init(rawUnityUserOptions: String) {
            JsonParser().apply {
                // Any decode failure, such as malformed JSON or a missing field, is reported as an
                // init error.
                unityUserOptions = try {
                    json.decodeFromString(rawUnityUserOptions)
                } catch (e: Exception) {
                    sendInitErrorMessage("You have passed an null or empty argument.")
                    // apply is inline, so this return leaves init itself, skipping the assignment.
                    return
                }
            }
        }

        @JvmStatic
        fun resetUserSession() {
        }


        @JvmStatic
        fun restoreUserSession() {
        }

        @JvmStatic
        fun acceptAllServices() {
            TODO()
        }

        @JvmStatic
        fun denyAllServices() {
            TODO()
        }

        @JvmStatic
        fun updateServices(rawDecisions: String) {
            var userDecisions = listOf<UserDecision>()
            JsonParser().apply {
                try {
                    // The payload must be an object wrapping the decisions in its list field, not
                    // a bare JSON array.
                    userDecisions = json.decodeFromString<UnityList<UserDecision>>(rawDecisions).list
                } catch (e: Exception) {
                    sendUpdateServicesErrorMessage("You have passed an null or empty argument.")
                    return
                }
            }
            // One blank serviceId rejects the whole request. An empty list passes this check.
            if(userDecisions.any { it.serviceId.isBlank() }) {
                sendUpdateServicesErrorMessage("You have passed an null or empty argument.")
                return
            }

            TODO()
        }

        @JvmStatic
        fun saveOptOutForCCPA() {
            TODO()
        }

        @JvmStatic
        fun getServices(): String? {
            TODO()
        }

        @JvmStatic
        fun getCategories(): String? {
            TODO()
        }

        @JvmStatic
        fun getControllerId(): String? {
            TODO()
        }

        @JvmStatic
        fun getSettings(): String? {
            TODO()
        }

        @JvmStatic
        fun getUSPData(): String {
            TODO()
        }

        @JvmStatic
        fun getExtendedSettings(): String? {
            TODO()
        }

        @JvmStatic
        fun getUserSessionData(): String? {
            TODO()
        }

        @JvmStatic
        fun changeLanguage(language: String) {
            // isBlank also treats whitespace-only strings, such as a single space, as blank.
            if(language.isBlank()) {
                sendChangeLanguageErrorMessage("You have passed an null or empty argument.")
                return
            }
            TODO()
        }

        @JvmStatic
        fun getTCString(): String {
            TODO()
        }

        /**
         * Every message targets this game object. The second argument names the handler method
         * invoked on it.
         */
        private const val UC_GAME_OBJECT_NAME = "Usercentrics"

        /**
         * Messages that carry no data send an empty string as the payload.
         */
        private fun sendDismissMessage() {
            unityMessageSender.sendUnityMessage(
                UC_GAME_OBJECT_NAME, "HandleDismissView", ""
            )
        }

        private fun sendInitSuccessMessage(showCMPString: String) {
            unityMessageSender.sendUnityMessage(
                UC_GAME_OBJECT_NAME, "HandleInitSuccess", showCMPString)
        }

        private fun sendInitErrorMessage(errorMessage: String) {
            unityMessageSender.sendUnityMessage(
                UC_GAME_OBJECT_NAME, "HandleInitError", errorMessage
            )
        }

        private fun sendResetSuccessMessage(showCMPString: String) {
            unityMessageSender.sendUnityMessage(
                UC_GAME_OBJECT_NAME, "HandleResetSuccess", showCMPString
            )
        }

        private fun sendResetErrorMessage(errorMessage: String) {
            unityMessageSender.sendUnityMessage(
                UC_GAME_OBJECT_NAME, "HandleResetError", errorMessage
            )
        }

        private fun sendRestoreSuccessMessage(showCMPString: String) {
            unityMessageSender.sendUnityMessage(
                UC_GAME_OBJECT_NAME, "HandleRestoreSuccess", showCMPString
            )
        }

        private fun sendRestoreErrorMessage(errorMessage: String) {
            unityMessageSender.sendUnityMessage(
                UC_GAME_OBJECT_NAME, "HandleRestoreError", errorMessage)
        }

        private fun sendAcceptAllSuccessMessage() {
            unityMessageSender.sendUnityMessage(
                UC_GAME_OBJECT_NAME, "HandleAcceptAllSuccess", ""
            )
        }

        private fun sendAcceptAllErrorMessage(errorMessage: String) {
            unityMessageSender.sendUnityMessage(
                UC_GAME_OBJECT_NAME, "HandleAcceptAllError", errorMessage
            )
        }

        private fun sendDenyAllSuccessMessage() {
            unityMessageSender.sendUnityMessage(
                UC_GAME_OBJECT_NAME, "HandleDenyAllSuccess", ""
            )
        }

        private fun sendDenyAllErrorMessage(errorMessage: String) {
            unityMessageSender.sendUnityMessage(
                UC_GAME_OBJECT_NAME, "HandleDenyAllError", errorMessage
            )
        }

        private fun sendUpdateServicesSuccessMessage() {
            unityMessageSender.sendUnityMessage(
                UC_GAME_OBJECT_NAME, "HandleUpdateServicesSuccess", ""
            )
        }

        private fun sendUpdateServicesErrorMessage(errorMessage: String) {
            unityMessageSender.sendUnityMessage(
                UC_GAME_OBJECT_NAME, "HandleUpdateServicesError", errorMessage
            )
        }

        private fun sendOptOutSuccessMessage() {
            unityMessageSender.sendUnityMessage(
                UC_GAME_OBJECT_NAME, "HandleOptOutSuccess", ""
            )
        }

        private fun sendOptOutErrorMessage(errorMessage: String) {
            unityMessageSender.sendUnityMessage(
                UC_GAME_OBJECT_NAME, "HandleOptOutError", errorMessage
            )
        }

        private fun sendChangeLanguageSuccessMessage() {
            unityMessageSender.sendUnityMessage(
                UC_GAME_OBJECT_NAME, "HandleChangeLanguageSuccess", ""
            )
        }

        private fun sendChangeLanguageErrorMessage(errorMessage: String) {
            unityMessageSender.sendUnityMessage(
                UC_GAME_OBJECT_NAME, "HandleChangeLanguageError", errorMessage
            )
        }
    }
}
