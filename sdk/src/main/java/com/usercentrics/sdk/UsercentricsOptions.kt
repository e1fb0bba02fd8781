package com.usercentrics.sdk

import com.usercentrics.sdk.models.common.NetworkMode
import com.usercentrics.sdk.models.common.UsercentricsLoggerLevel
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * Decoded from the engines' JSON too, so every field an engine may leave out has a default.
 */
@Serializable
data class UsercentricsOptions(
    val settingsId: String = "",
    val defaultLanguage: String = "",
    val version: String = "latest",
    val timeoutMillis: Long = 10_000L,
    @Contextual val loggerLevel: UsercentricsLoggerLevel = UsercentricsLoggerLevel.NONE,
    @Contextual val networkMode: NetworkMode = NetworkMode.WORLD,
)
