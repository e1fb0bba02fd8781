/*
 * Deserializes a nullable close-button flag and copies it unchanged into the SDK's
 * SecondLayerStyleSettings.
 */
package com.usercentrics.sdk.unreal.model

import com.usercentrics.sdk.SecondLayerStyleSettings
import kotlinx.serialization.Serializable

@Serializable
data class UnrealSecondLayerStyleSettings(
    val showCloseButton: Boolean? = null
) {
    fun toSecondLayerSettings(): SecondLayerStyleSettings {
        return SecondLayerStyleSettings(
            showCloseButton = showCloseButton
        )
    }
}
