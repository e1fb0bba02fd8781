/*
 * Provides the Json instance that decodes banner settings from Unreal and ignores unknown keys.
 * Three Unreal model enums are registered through ordinalSerializer, so @Contextual properties
 * such as UnrealButtonSettings.type are read as integers.
 */
package com.usercentrics.sdk.unreal

import com.usercentrics.sdk.unreal.model.UnrealButtonType
import com.usercentrics.sdk.unreal.model.UnrealHeaderImageType
import com.usercentrics.sdk.unreal.model.UnrealSectionAlignment
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule

/**
 * Reads the banner settings Unreal sends; enums come as ordinals, like in UnrealJsonParser.
 */
internal class UnrealUIJsonParser {
    val json = Json {
        ignoreUnknownKeys = true
        serializersModule = SerializersModule {
            contextual(UnrealHeaderImageType::class, ordinalSerializer())
            contextual(UnrealSectionAlignment::class, ordinalSerializer())
            contextual(UnrealButtonType::class, ordinalSerializer())
        }
    }

    private inline fun <reified T : Enum<T>> ordinalSerializer(): KSerializer<T> = object : KSerializer<T> {
        override val descriptor: SerialDescriptor =
            PrimitiveSerialDescriptor("UnrealUI" + T::class.simpleName, PrimitiveKind.INT)

        // An integer n selects the n-th declared constant, counting from zero. A value below zero,
        // or at or above the number of constants, throws ArrayIndexOutOfBoundsException and stops
        // the whole decode.
        override fun deserialize(decoder: Decoder): T = enumValues<T>()[decoder.decodeInt()]

        override fun serialize(encoder: Encoder, value: T) = encoder.encodeInt(value.ordinal)
    }
}
