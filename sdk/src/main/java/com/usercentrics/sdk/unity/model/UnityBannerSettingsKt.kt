/*
 * Helpers that turn optional numbers and color strings into null when they are not set. Otherwise
 * they return a usable value, or throw IllegalArgumentException on bad input.
 */
@file:JvmName("UnityBannerSettingsKt")

package com.usercentrics.sdk.unity.model

import com.usercentrics.sdk.ui.extensions.unsafeParseColor

// Non-positive numbers count as "not set".
internal fun <T> T?.optionalValueOrNull(): T? {
    // For example, 0f and -3 both become null and 12 stays 12. Any non-null value that is not a
    // Float or an Int throws.
    return when (this) {
        null -> {
            null
        }
        is Float -> {
            if (this <= 0f) {
                null
            } else {
                this
            }
        }
        is Int -> {
            if (this <= 0) {
                null
            } else {
                this
            }
        }
        else -> throw IllegalArgumentException("[USERCENTRICS] error when parsing optional value $this - reason: unknown type")
    }
}

internal fun parseColor(value: String?): Int? {
    // Empty or whitespace-only strings mean "no color", not a parse error.
    if (value == null || value.isBlank()) {
        return null
    }

    return try {
        value.unsafeParseColor()
    } catch (e: Exception) {
        // The original exception is kept as the cause, and the message names the input that
        // failed.
        throw IllegalArgumentException("[USERCENTRICS] error when parsing color with HEX<$value>", e)
    }
}

/**
 * The extension compiles to the same JVM signature as parseColor(String?), so it needs a different
 * JVM name.
 */
@JvmName("parseNullableColor")
internal fun String?.parseColor(): Int? = parseColor(this)
