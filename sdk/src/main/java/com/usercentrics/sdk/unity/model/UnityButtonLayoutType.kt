/*
 * Layout kinds UnityButtonLayout maps to ButtonLayout; UNDEFINED maps to null.
 */
package com.usercentrics.sdk.unity.model

import kotlinx.serialization.Serializable

@Serializable
enum class UnityButtonLayoutType {
    UNDEFINED,
    COLUMN,
    ROW,
    GRID
}
