/*
 * Serializable button kinds, each mapped one-to-one onto the SDK's ButtonType by toButtonType.
 */
package com.usercentrics.sdk.unreal.model

import com.usercentrics.sdk.ButtonType
import kotlinx.serialization.Serializable

@Serializable
enum class UnrealButtonType {
    ACCEPT_ALL,
    DENY_ALL,
    MORE,
    SAVE;

    /**
     * The when is exhaustive, so a new constant fails to compile until it is mapped here.
     */
    fun toButtonType(): ButtonType {
        return when (this) {
            ACCEPT_ALL -> ButtonType.ACCEPT_ALL
            DENY_ALL -> ButtonType.DENY_ALL
            MORE -> ButtonType.MORE
            SAVE -> ButtonType.SAVE
        }
    }
}
