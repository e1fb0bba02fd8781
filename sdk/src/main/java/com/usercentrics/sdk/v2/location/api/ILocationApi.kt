/*
 * Synchronous call returning the raw response whose body LocationService parses.
 */
package com.usercentrics.sdk.v2.location.api

import com.usercentrics.sdk.domain.api.http.HttpResponse

internal interface ILocationApi {
    fun getUserLocationData(): HttpResponse
}
