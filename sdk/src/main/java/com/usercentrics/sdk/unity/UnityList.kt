/*
 * Wraps a list in a serializable object, so it is encoded under a single list property.
 */
package com.usercentrics.sdk.unity

import kotlinx.serialization.Serializable

@Serializable
internal data class UnityList<T>(
    val list: List<T>
)
