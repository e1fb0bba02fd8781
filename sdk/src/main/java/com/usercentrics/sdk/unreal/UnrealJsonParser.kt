/*
 * Converts SDK model objects to and from JSON strings, writing the eight registered enum types as
 * integer ordinals rather than their names. One shared Json instance carries a serializers module
 * with a contextual ordinal serializer for each of those enums. The two generic methods look up a
 * serializer for T in that module and use the same Json configuration in both directions.
 */
package com.usercentrics.sdk.unreal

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
import kotlinx.serialization.serializer

class UnrealJsonParser {

    val json = Json {
        serializersModule = SerializersModule {
            // Each enum type needs its own entry here; an enum left out keeps the default
            // serialization as its name string.
            contextual(UsercentricsConsentType::class, unrealSerializerEnum())
            contextual(PredefinedUIInteraction::class, unrealSerializerEnum())
            contextual(UsercentricsLoggerLevel::class, unrealSerializerEnum())
            contextual(RestrictionType::class, unrealSerializerEnum())
            contextual(ConsentDisclosureType::class, unrealSerializerEnum())
            contextual(NetworkMode::class, unrealSerializerEnum())
            contextual(UsercentricsVariant::class, unrealSerializerEnum())
            contextual(PublishedAppPlatform::class, unrealSerializerEnum())
        }
    }

    /**
     * T is reified so that the serializer can be resolved from the module at the call site;
     * malformed JSON or a mismatched shape makes the decode throw.
     */
    inline fun <reified T> decodeFromString(str: String): T =
        json.decodeFromString(json.serializersModule.serializer(), str)

    inline fun <reified T> encodeToString(input: T): String =
        json.encodeToString(json.serializersModule.serializer(), input)

    // Enums are exchanged as their ordinal int rather than their name
    private inline fun <reified T : Enum<T>> unrealSerializerEnum(): KSerializer<T> =
        object : KSerializer<T> {
            // The descriptor is a primitive INT named after the enum's simple class name, so the
            // value appears in JSON as a bare number.
            override val descriptor: SerialDescriptor =
                PrimitiveSerialDescriptor(T::class.simpleName.toString(), PrimitiveKind.INT)

            // The decoded int indexes the declared constants directly: 0 yields the first
            // constant, and a negative or too-large value throws an index exception.
            override fun deserialize(decoder: Decoder): T =
                enumValues<T>()[decoder.decodeInt()]

            override fun serialize(encoder: Encoder, value: T) {
                // Reordering or inserting constants changes which number each value encodes to, so
                // both sides of the exchange must keep the same declaration order.
                encoder.encodeInt(value.ordinal)
            }
        }
}
