/*
 * Provides the Json instance the Unity bridge uses for its messages. Eight SDK enums are
 * registered as contextual serializers that exchange them as plain integers. ordinalSerializer
 * builds one such KSerializer for each enum type.
 */
package com.usercentrics.sdk.unity

import com.usercentrics.sdk.models.common.NetworkMode
import com.usercentrics.sdk.models.common.UsercentricsLoggerLevel
import com.usercentrics.sdk.models.common.UsercentricsVariant
import com.usercentrics.sdk.models.settings.UsercentricsConsentType
import com.usercentrics.sdk.ui.PredefinedUIInteraction
import com.usercentrics.sdk.v2.settings.data.ConsentDisclosureType
import com.usercentrics.sdk.v2.settings.data.PublishedAppPlatform
import com.usercentrics.tcf.core.model.RestrictionType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule

/**
 * Unity exchanges enums as their ordinal, like the `_type` fields of the Unity data classes.
 * Unknown keys in the engine's JSON are skipped.
 */
internal class UnityJsonParser {

    val json = Json {
        ignoreUnknownKeys = true
        // Contextual registrations apply to properties marked @Contextual. Elsewhere each enum
        // keeps its default name-based serializer.
        serializersModule = SerializersModule {
            contextual(UsercentricsConsentType::class, ordinalSerializer())
            contextual(PredefinedUIInteraction::class, ordinalSerializer())
            contextual(UsercentricsLoggerLevel::class, ordinalSerializer())
            contextual(NetworkMode::class, ordinalSerializer())
            contextual(UsercentricsVariant::class, ordinalSerializer())
            contextual(PublishedAppPlatform::class, ordinalSerializer())
            contextual(ConsentDisclosureType::class, ordinalSerializer())
            contextual(RestrictionType::class, ordinalSerializer())
        }
    }

    private inline fun <reified T : Enum<T>> ordinalSerializer(): KSerializer<T> =
        object : KSerializer<T> {
            // Prefixing the enum's simple name gives a separate descriptor name for each enum, for
            // example UnityNetworkMode for NetworkMode.
            override val descriptor: SerialDescriptor =
                PrimitiveSerialDescriptor("Unity" + T::class.simpleName, PrimitiveKind.INT)

            // The number indexes the declaration order: for constants declared A, B, C, the value
            // 1 gives B. A value below 0 or at or above the constant count throws
            // ArrayIndexOutOfBoundsException.
            override fun deserialize(decoder: Decoder): T = enumValues<T>()[decoder.decodeInt()]

            // Writing uses ordinal, the inverse of deserialize, so reordering an enum's constants
            // changes the numbers exchanged with Unity.
            override fun serialize(encoder: Encoder, value: T) = encoder.encodeInt(value.ordinal)
        }
}
