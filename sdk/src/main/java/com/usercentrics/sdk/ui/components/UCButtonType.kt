/*
 * Maps the SDK's public button types and the predefined-UI button types onto one internal set that
 * the UI components share.
 */
package com.usercentrics.sdk.ui.components

import com.usercentrics.sdk.ButtonType
import com.usercentrics.sdk.models.settings.PredefinedUIButtonType

enum class UCButtonType {
    ACCEPT_ALL,
    DENY_ALL,
    SAVE,
    MORE,
    OK;

    companion object {
        fun from(type: ButtonType): UCButtonType {
            return when (type) {
                ButtonType.ACCEPT_ALL -> ACCEPT_ALL
                ButtonType.DENY_ALL -> DENY_ALL
                ButtonType.MORE -> MORE
                ButtonType.SAVE -> SAVE
            }
        }

        /**
         * SAVE_SETTINGS becomes SAVE and MANAGE_SETTINGS becomes MORE; OK comes only from this
         * overload, since the ButtonType overload never returns it.
         */
        fun from(type: PredefinedUIButtonType): UCButtonType {
            return when (type) {
                PredefinedUIButtonType.ACCEPT_ALL -> ACCEPT_ALL
                PredefinedUIButtonType.DENY_ALL -> DENY_ALL
                PredefinedUIButtonType.SAVE_SETTINGS -> SAVE
                PredefinedUIButtonType.MANAGE_SETTINGS -> MORE
                PredefinedUIButtonType.OK -> OK
            }
        }
    }
}
