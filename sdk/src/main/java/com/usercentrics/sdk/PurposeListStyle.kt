/*
 * Serializable enum with two constants, which kotlinx.serialization encodes by name by default.
 */
package com.usercentrics.sdk

import kotlinx.serialization.Serializable

@Serializable
public enum class PurposeListStyle {
    BOXED,
    FLAT
}
