/*
 * Bundles a payload of any type with a UsercentricsLocation and a languageEtagChanged flag, which
 * defaults to false.
 */
package com.usercentrics.sdk.v2.location.data

internal data class LocationAwareResponse<T>(
    val data: T,
    val location: UsercentricsLocation,
    val languageEtagChanged: Boolean = false,
)
