package com.usercentrics.sdk.v2.settings.data

import com.usercentrics.sdk.core.json.JsonParser
import com.usercentrics.sdk.core.json.json
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
data class VariantsSettings(
    val enabled: Boolean,
    @SerialName("experiments")
    val experimentsJson: String,
    val activateWith: String,
) {
    companion object {
        const val activateWithUC = "UC"
        const val activateWithThirdParty = "THIRD_PARTY"
    }

    // Returns the experiment names (top-level keys of the experiments JSON), or null if it can't be parsed
    internal fun decodeVariants(jsonParser: JsonParser): List<String>? {
        // A top-level array or other non-object also yields null, while an empty object yields an
        // empty list.
        return runCatching {
            json.decodeFromString<JsonObject>(experimentsJson)
                .entries.map { it.key }
        }.getOrNull()
    }
}
