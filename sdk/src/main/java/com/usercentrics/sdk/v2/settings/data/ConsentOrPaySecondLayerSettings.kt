/*
 * Serializable holder for an optional granular consent message, which defaults to null when the
 * input omits it.
 */
package com.usercentrics.sdk.v2.settings.data

import kotlinx.serialization.Serializable

@Serializable
internal data class ConsentOrPaySecondLayerSettings(
    val granularConsentMessage: String? = null
)
