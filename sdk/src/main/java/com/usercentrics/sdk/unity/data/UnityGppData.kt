/*
 * Converts an SDK GppData into a kotlinx-serializable form. The GPP string and applicable section
 * ids are copied as they are, and each section's field map becomes JsonElement values so the whole
 * object can be encoded.
 */
package com.usercentrics.sdk.unity.data

import com.usercentrics.sdk.services.gpp.GppData
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

@Serializable
data class UnityGppData (
    val gppString: String,
    val applicableSections: List<Int>,
    val sections: Map<String, Map<String, JsonElement>>,
) {

    constructor(gppData: GppData) : this(
        gppString = gppData.gppString,
        applicableSections = gppData.applicableSections,
        // Raw section field values become JSON primitives; unknown types fall back to their string form
        sections = gppData.sections.mapValues { (_, sectionData) ->
            sectionData.mapValues { (_, value) ->
                when (value) {
                    // A null field value becomes JsonNull rather than the text "null".
                    null -> JsonNull
                    is Boolean -> JsonPrimitive(value)
                    is Int, is Long, is Double -> JsonPrimitive(value)
                    is String -> JsonPrimitive(value)
                    else -> JsonPrimitive(value.toString())
                }
            }
        }
    )

}
