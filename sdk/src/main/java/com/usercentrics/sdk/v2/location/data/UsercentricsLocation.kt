/*
 * Location model decoded from the backend, with derived US and Florida checks.
 */
package com.usercentrics.sdk.v2.location.data

import kotlinx.serialization.Serializable

/**
 * regionCode is the subdivision code, with or without the country prefix ("FL" or "US-FL").
 */
@Serializable
data class UsercentricsLocation(
    val countryCode: String = "",
    val regionCode: String = "",
    val countryName: String = "",
) {
    val isInUS: Boolean
        get() = countryCode.equals("US", ignoreCase = true)

    /**
     * The check ignores case: "us-fl" is uppercased to "US-FL", loses its prefix and matches.
     */
    val isInFlorida: Boolean
        get() = isInUS && regionCode.uppercase().removePrefix("US-") == "FL"
}
