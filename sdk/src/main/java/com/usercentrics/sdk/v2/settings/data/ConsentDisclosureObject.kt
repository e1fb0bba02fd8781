/*
 * Holds disclosure and SDK lists that kotlinx.serialization decodes.
 */
package com.usercentrics.sdk.v2.settings.data

import kotlinx.serialization.Serializable

/**
 * Absent fields decode to empty lists rather than null.
 */
@Serializable
data class ConsentDisclosureObject(
        val disclosures: List<ConsentDisclosure> = listOf(),
        val sdks: List<ConsentDisclosureSDK> = listOf()
)
