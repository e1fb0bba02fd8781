/*
 * Mirrors the SDK's legal-links options as a serializable enum and maps each constant to its SDK
 * counterpart.
 */
package com.usercentrics.sdk.unity.model

import com.usercentrics.sdk.LegalLinksSettings
import kotlinx.serialization.Serializable

@Serializable
enum class UnityLegalLinksSettings {
    UNDEFINED,
    FIRST_LAYER_ONLY,
    SECOND_LAYER_ONLY,
    BOTH,
    HIDDEN;

    fun toLegalLinksSettings(): LegalLinksSettings? = when (this) {
        // UNDEFINED has no SDK counterpart, so it maps to null.
        UNDEFINED -> null
        FIRST_LAYER_ONLY -> LegalLinksSettings.FIRST_LAYER_ONLY
        SECOND_LAYER_ONLY -> LegalLinksSettings.SECOND_LAYER_ONLY
        BOTH -> LegalLinksSettings.BOTH
        HIDDEN -> LegalLinksSettings.HIDDEN
    }
}
