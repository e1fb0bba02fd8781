/*
 * Each factory returns a lambda that the SDK calls with a result. A success result is wrapped in a
 * Unity data class where needed and encoded to JSON. An error is sent as the toString text of its
 * exception.
 */
package com.usercentrics.sdk.unity

import com.usercentrics.sdk.UpdatedConsentPayload
import com.usercentrics.sdk.UsercentricsOptions
import com.usercentrics.sdk.UsercentricsReadyStatus
import com.usercentrics.sdk.errors.UsercentricsError
import com.usercentrics.sdk.mediation.data.MediationResultPayload
import com.usercentrics.sdk.unity.data.UnityReadyStatus
import com.usercentrics.sdk.unity.data.UnityUpdatedConsentPayload
import kotlinx.serialization.encodeToString

// Callbacks of the Unity bridge: each turns an SDK result into the message its handler expects.

internal fun initReadyCallback(options: UsercentricsOptions): (UsercentricsReadyStatus) -> Unit = {
    UsercentricsUnity.sendInitSuccessMessage(encode(UnityReadyStatus(it, options.settingsId)))
}

internal fun initNotReadyCallback(): (UsercentricsError) -> Unit = {
    UsercentricsUnity.sendInitErrorMessage(it.exception.toString())
}

/**
 * Restore and clear success messages carry an empty settings id, while init passes
 * options.settingsId.
 */
internal fun restoreUserSessionSuccessCallback(): (UsercentricsReadyStatus) -> Unit = {
    UsercentricsUnity.sendRestoreSuccessMessage(encode(UnityReadyStatus(it, "")))
}

internal fun restoreUserSessionErrorCallback(): (UsercentricsError) -> Unit = {
    UsercentricsUnity.sendRestoreErrorMessage(it.exception.toString())
}

internal fun clearUserSessionSuccessCallback(): (UsercentricsReadyStatus) -> Unit = {
    UsercentricsUnity.sendClearSuccessMessage(encode(UnityReadyStatus(it, "")))
}

internal fun clearUserSessionErrorCallback(): (UsercentricsError) -> Unit = {
    UsercentricsUnity.sendClearErrorMessage(it.exception.toString())
}

internal fun consentUpdatedCallback(): (UpdatedConsentPayload) -> Unit = {
    UsercentricsUnity.sendOnConsentUpdatedMessage(encode(UnityUpdatedConsentPayload(it)))
}

/**
 * The mediation payload is encoded as it is, with no Unity wrapper class.
 */
internal fun consentMediationCallback(): (MediationResultPayload) -> Unit = {
    UsercentricsUnity.sendOnConsentMediationMessage(encode(it))
}

/**
 * The reified T selects the serializer of the static type passed in, so each call encodes with the
 * serializer of that wrapper class.
 */
private inline fun <reified T> encode(value: T): String = UsercentricsUnity.jsonParser.json.encodeToString(value)
