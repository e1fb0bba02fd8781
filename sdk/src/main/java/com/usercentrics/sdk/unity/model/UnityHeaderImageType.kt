/*
 * Lists the header image modes, which kotlinx serialization encodes by constant name.
 */
package com.usercentrics.sdk.unity.model

import kotlinx.serialization.Serializable

@Serializable
enum class UnityHeaderImageType {
    UNDEFINED,
    EXTENDED,
    CUSTOM,
    HIDDEN
}
