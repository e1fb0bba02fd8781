/*
 * Holds optional toggle colors as strings from serialized input and converts them into the SDK's
 * ToggleStyleSettings by passing each one through parseColor.
 */
package com.usercentrics.sdk.unity.model

import com.usercentrics.sdk.ToggleStyleSettings
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so keys missing from the input decode to null rather than failing.
 */
@Serializable
data class UnityToggleStyleSettings(
    val activeBackgroundColor: String? = null,
    val inactiveBackgroundColor: String? = null,
    val disabledBackgroundColor: String? = null,
    val activeThumbColor: String? = null,
    val inactiveThumbColor: String? = null,
    val disabledThumbColor: String? = null
) {
    /**
     * Each string goes to the ToggleStyleSettings parameter of the same name.
     */
    fun toToggleStyleSettings() = ToggleStyleSettings(
        activeBackgroundColor = parseColor(activeBackgroundColor),
        inactiveBackgroundColor = parseColor(inactiveBackgroundColor),
        disabledBackgroundColor = parseColor(disabledBackgroundColor),
        activeThumbColor = parseColor(activeThumbColor),
        inactiveThumbColor = parseColor(inactiveThumbColor),
        disabledThumbColor = parseColor(disabledThumbColor)
    )
}
