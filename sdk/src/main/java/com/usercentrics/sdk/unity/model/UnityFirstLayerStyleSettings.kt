/*
 * Turns style settings deserialized from Unity into the SDK's first-layer style, converting each
 * nested setting with its own converter and parsing color strings.
 */
package com.usercentrics.sdk.unity.model

import com.usercentrics.sdk.FirstLayerStyleSettings
import com.usercentrics.sdk.ui.extensions.withAlpha
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization accepts input that omits any key;
 * overlayAlpha then falls back to 1.
 */
@Serializable
data class UnityFirstLayerStyleSettings(
    @Contextual val layout: UnityUsercentricsLayout? = null,
    val headerImage: UnityHeaderImageSettings? = null,
    val title: UnityTitleSettings? = null,
    val message: UnityMessageSettings? = null,
    val buttonLayout: UnityButtonLayout? = null,
    val backgroundColor: String? = null,
    val cornerRadius: Float? = null,
    val overlayColor: String? = null,
    val overlayAlpha: Float = 1f,
) {
    /**
     * Null settings stay null. The corner radius is truncated by toInt, so 8.7 becomes 8, and
     * overlayAlpha is applied only when overlayColor is present.
     */
    fun toFirstLayerSettings(): FirstLayerStyleSettings = FirstLayerStyleSettings(
        layout = layout?.toUsercentricsLayout(),
        headerImage = headerImage?.toHeaderImageSettings(),
        title = title?.toTitleSettings(),
        message = message?.toMessageSettings(),
        buttonLayout = buttonLayout?.toButtonLayout(),
        backgroundColor = parseColor(backgroundColor),
        cornerRadius = cornerRadius.optionalValueOrNull()?.toInt(),
        overlayColor = parseColor(
            overlayColor?.withAlpha(overlayAlpha),
        ),
    )
}
