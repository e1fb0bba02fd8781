/*
 * Second-layer style from Unity; a null showCloseButton is passed on unchanged to
 * SecondLayerStyleSettings.
 */
package com.usercentrics.sdk.unity.model

import com.usercentrics.sdk.SecondLayerStyleSettings
import kotlinx.serialization.Serializable

@Serializable
data class UnitySecondLayerStyleSettings(
    val showCloseButton: Boolean? = null
) {
    fun toSecondLayerSettings() = SecondLayerStyleSettings(showCloseButton = showCloseButton)
}
