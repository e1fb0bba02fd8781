/*
 * Provides the Json instance that decodes the banner settings from Unity. Each Unity model type is
 * registered as a contextual serializer backed by its own generated serializer, so @Contextual
 * properties of those types decode in the same format as direct use. Unknown keys are ignored, so
 * extra fields from the engine do not fail decoding.
 */
package com.usercentrics.sdk.unity

import com.usercentrics.sdk.unity.model.UnityButtonLayoutType
import com.usercentrics.sdk.unity.model.UnityButtonType
import com.usercentrics.sdk.unity.model.UnityHeaderImageType
import com.usercentrics.sdk.unity.model.UnityLegalLinksSettings
import com.usercentrics.sdk.unity.model.UnitySectionAlignment
import com.usercentrics.sdk.unity.model.UnityUsercentricsLayout
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule

/**
 * Reads the banner settings Unity sends; enums come by constant name.
 */
internal class UnityUIJsonParser {
    val json = Json {
        ignoreUnknownKeys = true
        serializersModule = SerializersModule {
            contextual(UnityUsercentricsLayout::class, UnityUsercentricsLayout.serializer())
            contextual(UnityButtonLayoutType::class, UnityButtonLayoutType.serializer())
            contextual(UnityButtonType::class, UnityButtonType.serializer())
            contextual(UnityHeaderImageType::class, UnityHeaderImageType.serializer())
            contextual(UnitySectionAlignment::class, UnitySectionAlignment.serializer())
            contextual(UnityLegalLinksSettings::class, UnityLegalLinksSettings.serializer())
        }
    }
}
