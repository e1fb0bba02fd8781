/*
 * Lists the actions a first-layer button can carry and converts both the public ButtonType and the
 * predefined-UI button type into them.
 */
package com.usercentrics.sdk.ui.firstLayer

import com.usercentrics.sdk.ButtonType
import com.usercentrics.sdk.models.settings.PredefinedUIButtonType

enum class UCFirstLayerButtonType {
    ACCEPT_ALL, DENY_ALL, SAVE, MORE, OK;

    companion object {
        /**
         * The when expression has no else branch, so adding a ButtonType constant will not compile
         * until it is mapped here.
         */
        fun from(type: ButtonType): UCFirstLayerButtonType {
            return when (type) {
                ButtonType.ACCEPT_ALL -> ACCEPT_ALL
                ButtonType.DENY_ALL -> DENY_ALL
                ButtonType.MORE -> MORE
                ButtonType.SAVE -> SAVE
            }
        }

        /**
         * Unlike the ButtonType mapping, this one can produce OK, and it renames SAVE_SETTINGS to
         * SAVE and MANAGE_SETTINGS to MORE.
         */
        fun from(type: PredefinedUIButtonType): UCFirstLayerButtonType =
            when (type) {
                PredefinedUIButtonType.ACCEPT_ALL -> ACCEPT_ALL
                PredefinedUIButtonType.DENY_ALL -> DENY_ALL
                PredefinedUIButtonType.SAVE_SETTINGS -> SAVE
                PredefinedUIButtonType.MANAGE_SETTINGS -> MORE
                PredefinedUIButtonType.OK -> OK
            }
    }
}
