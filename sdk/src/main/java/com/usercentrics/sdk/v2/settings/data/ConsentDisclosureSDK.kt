package com.usercentrics.sdk.v2.settings.data

import kotlinx.serialization.Serializable

/**
 * A third-party SDK the service embeds, and what it is used for.
 */
@Serializable
data class ConsentDisclosureSDK(
    val name: String = "",
    val use: String = ""
)
