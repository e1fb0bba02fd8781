/*
 * Button alignment options; DEFAULT is the only one.
 */
package com.usercentrics.sdk.models.settings

enum class ButtonAlignment {
    DEFAULT
}
