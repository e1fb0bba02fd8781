package com.usercentrics.sdk.monitoring

/**
 * Client-side limits applied before values are attached to Sentry events.
 */
internal object MonitoringPayloadSanitizer {

    /**
     * Cap for tag values whose keys are not listed in [sdkDiagnosticTagKeys].
     */
    private const val MAX_OTHER_TAG_VALUE = 2048

    /**
     * Entries must stay lowercase: sanitizeTag lowercases the key before lookup, so a mixed-case
     * entry would never match.
     */
    private val sdkDiagnosticTagKeys: Set<String> = setOf(
        "settings_id",
        "ruleset_id",
        "rule_set_id",
        "controller_id",
        "operation"
    )

    /** Higher cap for tag values whose keys are listed in [sdkDiagnosticTagKeys]. */
    private const val MAX_SDK_DIAGNOSTIC_TAG_VALUE = 16_384

    /** Breadcrumb message safety bound (single-line). */
    const val MAX_BREADCRUMB_LENGTH = 4096

    /** Character bound on exception summary text passed into [truncateForTransport]. */
    const val MAX_EXCEPTION_SUMMARY_CHARS = 500 * 1024

    /**
     * Truncate transport-bound text (exception + stack summary). Breadcrumbs use [sanitizeBreadcrumbMessage]
     * (newline replacement + length cap). Does **not** redact arbitrary secrets.
     */
    fun truncateForTransport(text: String): String =
        text.take(MAX_EXCEPTION_SUMMARY_CHARS)

    /**
     * Cap individual tag string values. Keys listed in [sdkDiagnosticTagKeys] (case-insensitive)
     * use [MAX_SDK_DIAGNOSTIC_TAG_VALUE]; all other keys use [MAX_OTHER_TAG_VALUE] so large
     * blobs cannot be copied verbatim into arbitrary tag names.
     */
    fun sanitizeTag(key: String, value: String): String {
        // Lowercasing lets "Settings_ID" and "settings_id" share the 16,384 cap.
        val normalizedKey = key.lowercase()
        val cap = if (normalizedKey in sdkDiagnosticTagKeys) {
            MAX_SDK_DIAGNOSTIC_TAG_VALUE
        } else {
            MAX_OTHER_TAG_VALUE
        }
        // Values at or under the cap are returned unchanged; longer ones keep their first cap
        // chars, e.g. a 3,000-char value under key "foo" keeps 2,048.
        return value.take(cap)
    }

    /**
     * Keys pass through untouched; only values are capped.
     */
    fun sanitizeTags(tags: Map<String, String>): Map<String, String> =
        tags.mapValues { (key, value) -> sanitizeTag(key, value) }

    fun sanitizeBreadcrumbMessage(message: String): String =
        message
            .replace('\n', ' ')
            .take(MAX_BREADCRUMB_LENGTH)
}
