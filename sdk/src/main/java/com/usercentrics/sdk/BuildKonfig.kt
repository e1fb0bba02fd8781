/*
 * Fixed values the SDK reads for its version and crash-reporting setup.
 */
package com.usercentrics.sdk

/**
 * Build-time values of the SDK. Crash reporting is off: the DSN is empty.
 */
internal object BuildKonfig {
    const val sdk_version = "0.1.0"
    const val sentry_dsn = ""
    const val sentry_environment = "production"
    const val sentry_crash_sample_rate = "0.001"
}
