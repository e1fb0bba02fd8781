/*
 * Builds and reads the Additional Consent string used by AdditionalConsentModeService. Encode
 * always writes every part, while parse tolerates missing parts and non-numeric ids.
 */
package com.usercentrics.sdk.acm

import com.usercentrics.sdk.acm.data.ACStringParts

/**
 * Google Additional Consent string: "2~<consented ids>~dv.<disclosed, not consented ids>" (v2) or
 * "1~<consented ids>" (v1), ids joined by ".".
 */
internal object ACString {

    fun encode(parts: ACStringParts, version: Int): String {
        val consented = parts.userConsented.joinToString(".")
        // Any version other than 1 gives the v2 form, so consented [1, 5] with nothing disclosed
        // gives "2~1.5~dv.".
        return if (version == 1) "1~$consented" else "2~$consented~dv.${parts.disclosed.joinToString(".")}"
    }

    fun parse(acString: String?): ACStringParts? {
        // A null input gives null, and so does an unknown first segment.
        val parts = acString?.trim()?.split("~") ?: return null
        return when (parts.first()) {
            "1" -> ACStringParts(ids(parts.getOrNull(1)), emptyList())
            "2" -> ACStringParts(
                ids(parts.getOrNull(1)),
                ids(parts.getOrNull(2)?.takeIf { it.startsWith("dv.") }?.removePrefix("dv."))
            )
            else -> null
        }
    }

    /**
     * Non-numeric pieces are dropped, so "1.x.3" gives [1, 3] and an empty or absent part gives
     * [].
     */
    private fun ids(value: String?): List<Int> = value.orEmpty().split(".").mapNotNull { it.toIntOrNull() }
}
