/*
 * Carries only the response body, without status or headers.
 */
package com.usercentrics.sdk.domain.api.http

internal class HttpResponse(response: String) {
    val body: String = response
}
