/*
 * Holds a serializable copy of a ConsentDisclosure, flattening its type and max age into strings
 * so the whole record can be encoded with kotlinx.serialization.
 */
package com.usercentrics.sdk.unity.data

import com.usercentrics.sdk.v2.settings.data.ConsentDisclosure
import kotlinx.serialization.Serializable

/**
 * Every field but _type and _maxAgeSeconds has a default, so only those two keys must be present
 * when decoding; _maxAgeSeconds may still be given as null.
 */
@Serializable
data class UnityConsentDisclosure(
    val identifier: String? = null,
    val name: String? = null,
    val cookieRefresh: Boolean = false,
    val purposes: List<Int> = emptyList(),
    val domain: String? = null,
    val description: String? = null,
    val _type: String,
    val _maxAgeSeconds: String?
) {
    // Type is passed on as its ordinal and max age as text; missing values become "null"
    constructor(consentDisclosure: ConsentDisclosure) : this(
        identifier = consentDisclosure.identifier,
        name = consentDisclosure.name,
        cookieRefresh = consentDisclosure.cookieRefresh,
        purposes = consentDisclosure.purposes,
        domain = consentDisclosure.domain,
        description = consentDisclosure.description,
        _type = "${consentDisclosure.type?.ordinal}",
        _maxAgeSeconds = "${consentDisclosure.maxAgeSeconds}"
    )
}
