/*
 * The kinds of buttons that the predefined UI footers and banners offer.
 */
package com.usercentrics.sdk.models.settings

enum class PredefinedUIButtonType {
    ACCEPT_ALL,
    DENY_ALL,
    SAVE_SETTINGS,
    MANAGE_SETTINGS,
    OK
}
