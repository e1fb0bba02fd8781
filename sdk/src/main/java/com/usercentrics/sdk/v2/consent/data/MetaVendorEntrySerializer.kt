/*
 * Encodes and decodes one slot of a positional vendor entry by routing it through a JsonElement,
 * so the JSON carries either a plain number or an array of numbers.
 */
package com.usercentrics.sdk.v2.consent.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonPrimitive

/**
 * One element of a positional vendor entry: the vendor id (a JSON number) or a purpose id list (a
 * JSON array of numbers). Decoding gives back exactly Int and List<Int>. JSON formats only.
 */
internal object MetaVendorEntrySerializer : KSerializer<Any> {

    /**
     * Borrowing the JsonElement descriptor lets the format accept any JSON shape here instead of a
     * fixed structure.
     */
    override val descriptor: SerialDescriptor = JsonElement.serializer().descriptor

    override fun serialize(encoder: Encoder, value: Any) {
        // Any value other than Int or List fails with SerializationException, and list elements
        // are cast to Int.
        val element = when (value) {
            is Int -> JsonPrimitive(value)
            is List<*> -> JsonArray(value.map { JsonPrimitive(it as Int) })
            else -> throw SerializationException("Unsupported vendor entry element: $value")
        }
        encoder.encodeSerializableValue(JsonElement.serializer(), element)
    }

    /**
     * An array becomes a List of Ints and anything else must be an integer primitive, so a JSON
     * object or a non-integer fails in jsonPrimitive or int.
     */
    override fun deserialize(decoder: Decoder): Any =
        when (val element = decoder.decodeSerializableValue(JsonElement.serializer())) {
            is JsonArray -> element.map { it.jsonPrimitive.int }
            else -> element.jsonPrimitive.int
        }
}
