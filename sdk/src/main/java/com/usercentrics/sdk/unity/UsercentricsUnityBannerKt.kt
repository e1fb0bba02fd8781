/*
 * Converts a nullable banner consent response into the response object sent to Unity, mapping the
 * interaction and wrapping each consent.
 */
@file:JvmName("UsercentricsUnityBannerKt")

package com.usercentrics.sdk.unity

import com.usercentrics.sdk.UsercentricsConsentUserResponse
import com.usercentrics.sdk.toPredefinedUIInteraction
import com.usercentrics.sdk.unity.data.UnityPredefinedUIResponse
import com.usercentrics.sdk.unity.data.UnityServiceConsent

fun UsercentricsConsentUserResponse?.toUnityPredefinedUIResponse(): UnityPredefinedUIResponse? {
  // A null response maps to null, not to an empty response.
  if (this == null) {
    return null
  }

  val userInteraction = this.userInteraction.toPredefinedUIInteraction()
  // Each consent is wrapped one-to-one, keeping their order and count.
  val consents = this.consents.map { UnityServiceConsent(it) }

  return UnityPredefinedUIResponse(
    userInteraction,
    consents,
    this.controllerId
  )
}
