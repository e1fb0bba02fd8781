/*
 * Contract for reading the user's location, implemented by LocationService.
 */
package com.usercentrics.sdk.v2.location.service

import com.usercentrics.sdk.v2.location.data.UsercentricsLocation

internal interface ILocationService {
    /** Blocks on the backend; throws when the location cannot be fetched or read. */
    fun getLocation(): UsercentricsLocation
}
