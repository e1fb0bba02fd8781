/*
 * Serializable pair of an app's bundle id and its platform.
 */
package com.usercentrics.sdk.v2.settings.data

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * Decoding platform needs a contextual serializer registered in the Json serializers module.
 */
@Serializable
data class PublishedApp(
    val bundleId: String,
    @Contextual val platform: PublishedAppPlatform,
)
