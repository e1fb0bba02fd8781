/*
 * Wraps an SDK GppSectionChangePayload in a kotlinx-serializable class that carries only its data
 * string.
 */
package com.usercentrics.sdk.unity.data

import com.usercentrics.sdk.services.gpp.GppSectionChangePayload
import kotlinx.serialization.Serializable

@Serializable
data class UnityGppSectionChangePayload(
    val data: String,
) {

    constructor(payload: GppSectionChangePayload) : this(
        data = payload.data
    )

}
