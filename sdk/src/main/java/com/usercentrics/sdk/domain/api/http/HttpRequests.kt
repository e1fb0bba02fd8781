/*
 * Transport contract for the services. Headers may be null when none are needed, and callers of
 * the sync forms must catch their exceptions, as AdditionalConsentModeService does.
 */
package com.usercentrics.sdk.domain.api.http

/**
 * The async forms run on a background thread and call back on it. The sync forms return the
 * response body and throw on a transport failure or a non-2xx status.
 */
internal interface HttpRequests {
    fun get(
        url: String,
        headers: Map<String, String>?,
        onSuccess: (HttpResponse) -> Unit,
        onError: (Throwable) -> Unit
    )

    fun post(
        url: String,
        body: String,
        headers: Map<String, String>?,
        onSuccess: (HttpResponse) -> Unit,
        onError: (Throwable) -> Unit
    )

    /**
     * Returns the raw body; the caller decodes it.
     */
    fun getSync(url: String, headers: Map<String, String>?): String

    fun postSync(url: String, body: String, headers: Map<String, String>?): String
}
