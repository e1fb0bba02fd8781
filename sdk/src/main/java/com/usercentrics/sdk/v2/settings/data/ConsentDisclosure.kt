/*
 * Holds one consent disclosure entry for kotlinx serialization; every field has a default, so
 * absent keys decode as null, false or empty lists.
 */
package com.usercentrics.sdk.v2.settings.data

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * Because type is marked Contextual, decoding needs a ConsentDisclosureType serializer registered
 * in the format's serializers module.
 */
@Serializable
data class ConsentDisclosure(

    val identifier: String? = null,

    @Contextual
    val type: ConsentDisclosureType? = null,

    val name: String? = null,

    val maxAgeSeconds: Long? = null,

    val cookieRefresh: Boolean = false,

    val purposes: List<Int> = emptyList(),

    val domain: String? = null,

    val description: String? = null,

    val specialPurposes: List<Int> = emptyList(),

    val optOut: Boolean? = null
)
