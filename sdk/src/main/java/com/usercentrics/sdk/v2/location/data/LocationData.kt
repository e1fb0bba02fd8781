/*
 * A serializable wrapper for one clientLocation, so kotlinx.serialization can encode and decode
 * it.
 */
package com.usercentrics.sdk.v2.location.data

import kotlinx.serialization.Serializable

@Serializable
internal data class LocationData(
    val clientLocation: UsercentricsLocation,
)
