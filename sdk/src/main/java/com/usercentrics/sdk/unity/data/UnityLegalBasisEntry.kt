/*
 * Holds one string key and value pair, serializable with kotlinx.serialization.
 */
package com.usercentrics.sdk.unity.data

import kotlinx.serialization.Serializable

@Serializable
public data class UnityLegalBasisEntry(
    public val key: String,
    public val value: String
)
