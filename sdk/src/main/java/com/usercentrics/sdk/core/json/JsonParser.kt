/*
 * Defines the single shared Json instance. JsonParser exposes that same instance, so both access
 * paths read and write with identical settings.
 */
package com.usercentrics.sdk.core.json

import kotlinx.serialization.json.Json

/**
 * The one Json configuration of the SDK: tolerant when reading backend and stored data, and
 * leaving nulls out when writing.
 */
internal val json: Json = Json {
    ignoreUnknownKeys = true
    isLenient = true
    explicitNulls = false
    encodeDefaults = true
}

internal class JsonParser {
    val json: Json = com.usercentrics.sdk.core.json.json
}
