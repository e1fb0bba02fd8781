/*
 * Header image kinds; UNDEFINED, the settings default, converts to no settings.
 */
package com.usercentrics.sdk.unreal.model

import kotlinx.serialization.Serializable

@Serializable
enum class UnrealHeaderImageType {
    UNDEFINED, EXTENDED, CUSTOM, HIDDEN
}
