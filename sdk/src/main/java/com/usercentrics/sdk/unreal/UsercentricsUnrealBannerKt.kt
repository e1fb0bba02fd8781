/*
 * Maps the SDK consent response into the Unreal response shape, and a null response maps to null.
 */
@file:JvmName("UsercentricsUnrealBannerKt")

package com.usercentrics.sdk.unreal

import com.usercentrics.sdk.UsercentricsConsentUserResponse
import com.usercentrics.sdk.unreal.data.UnrealPredefinedUIResponse
import com.usercentrics.sdk.unreal.data.UnrealServiceConsent

internal fun UsercentricsConsentUserResponse?.toUnrealPredefinedUIResponse(): UnrealPredefinedUIResponse? {
    if (this == null) {
        return null
    }
    else {
        // Sends the enum's ordinal, so reordering the interaction constants changes the numbers
        // sent.
        val userAction = this.userInteraction.ordinal
        val consents = this.consents.map { UnrealServiceConsent(it) }
        return UnrealPredefinedUIResponse(userAction, consents, this.controllerId)
    }
}
