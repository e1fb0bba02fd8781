/*
 * Holds one GPP consent field update and converts its JSON value to a plain Kotlin value.
 */
package com.usercentrics.sdk.unity.data

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.intOrNull

@Serializable
data class UnitySetGPPConsentArgs(
    val sectionName: String,
    val fieldName: String,
    val value: JsonElement
) {

    /**
     * Objects and arrays become JSON text; primitives try Boolean, Int, then Double, so 7 yields
     * Int and 7.5 Double, else the content string.
     */
    fun resolveValue(): Any {
        val primitive = value as? JsonPrimitive ?: return value.toString()

        return primitive.booleanOrNull
            ?: primitive.intOrNull
            ?: primitive.doubleOrNull
            ?: primitive.content
    }
}
