package com.usercentrics.sdk.monitoring

import com.usercentrics.sdk.BuildKonfig

const val DEFAULT_CRASH_EVENT_SAMPLE_RATE = 0.001

/**
 * Parses a BuildKonfig string as a Sentry sample rate (0.0–1.0).
 * Invalid or out-of-range values fall back to [DEFAULT_CRASH_EVENT_SAMPLE_RATE] (0.001).
 */
internal fun parseCrashSampleRate(raw: String): Double =
    raw.trim()
        .toDoubleOrNull()
        ?.takeIf { it in 0.0..1.0 }
        ?: DEFAULT_CRASH_EVENT_SAMPLE_RATE

/**
 * Read once at initialization: " 0.25 " gives 0.25, while "1.5" or "abc" gives 0.001.
 */
internal val CRASH_EVENT_SAMPLE_RATE: Double =
    parseCrashSampleRate(BuildKonfig.sentry_crash_sample_rate)

const val DEFAULT_CRASH_EVENT_ENVIRONMENT = "production"

/**
 * Blank or whitespace-only values fall back to "production".
 */
internal val CRASH_EVENT_ENVIRONMENT: String =
    BuildKonfig.sentry_environment.trim().ifEmpty { DEFAULT_CRASH_EVENT_ENVIRONMENT }
