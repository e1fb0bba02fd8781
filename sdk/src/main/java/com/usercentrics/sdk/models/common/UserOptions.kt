package com.usercentrics.sdk.models.common

/**
 * Optional User Custom Options during initialization
 *
 * @property predefinedUI override settings for predefinedUI.
 * @property timeoutMillis override timeout milliseconds for settings retriever.
 * @property loggerLevel override log level for usercentrics logs.
 */
data class UserOptions(
    val defaultLanguage: String? = null,
    val version: String? = null,
    val predefinedUI: Boolean? = null,
    val timeoutMillis: Int? = null,
    val loggerLevel: UsercentricsLoggerLevel? = null,
    val readyTimeoutEnabled: Boolean? = null,
    val readyTimeoutMillis: Int? = null
)
