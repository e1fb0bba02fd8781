/*
 * The predefined UI variants; FULL_CMP is the only one.
 */
package com.usercentrics.sdk.models.settings

enum class PredefinedUIVariant {
    FULL_CMP
}
