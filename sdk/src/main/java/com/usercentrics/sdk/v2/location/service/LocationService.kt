/*
 * Fetches the location reply and decodes its clientLocation, accepting the object either wrapped
 * in "data" or bare.
 */
package com.usercentrics.sdk.v2.location.service

import com.usercentrics.sdk.core.json.json
import com.usercentrics.sdk.v2.location.api.ILocationApi
import com.usercentrics.sdk.v2.location.data.LocationData
import com.usercentrics.sdk.v2.location.data.UsercentricsLocation
import kotlinx.serialization.json.jsonObject

internal class LocationService(private val locationApi: ILocationApi) : ILocationService {

    override fun getLocation(): UsercentricsLocation {
        // jsonObject throws when the body is not a JSON object, and getLocation passes that
        // exception to its caller.
        val reply = json.parseToJsonElement(locationApi.getUserLocationData().body).jsonObject
        // GraphQL wraps the result in "data".
        return json.decodeFromJsonElement(LocationData.serializer(), reply["data"] ?: reply).clientLocation
    }
}
