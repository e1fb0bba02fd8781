/*
 * Button kinds as Unity sends them, each mapped one to one onto the SDK ButtonType by
 * toButtonType.
 */
package com.usercentrics.sdk.unity.model

import com.usercentrics.sdk.ButtonType
import kotlinx.serialization.Serializable

@Serializable
enum class UnityButtonType {
    ACCEPT_ALL,
    DENY_ALL,
    MORE,
    SAVE;

    fun toButtonType(): ButtonType = when (this) {
        ACCEPT_ALL -> ButtonType.ACCEPT_ALL
        DENY_ALL -> ButtonType.DENY_ALL
        MORE -> ButtonType.MORE
        SAVE -> ButtonType.SAVE
    }
}
