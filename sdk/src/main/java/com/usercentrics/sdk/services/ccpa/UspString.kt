/*
 * Builds and parses the four-character US Privacy string; for example, build(true, false, null)
 * gives "1YN-".
 */
package com.usercentrics.sdk.services.ccpa

import com.usercentrics.sdk.models.ccpa.CCPAData

/**
 * The IAB US Privacy string v1: version, then notice given, opted out of sale and LSPA covered,
 * each "Y", "N" or "-" (null, not applicable).
 */
internal object UspString {

    const val VERSION = 1

    fun build(noticeGiven: Boolean?, optedOut: Boolean?, lspact: Boolean?) = CCPAData(
        version = VERSION,
        noticeGiven = noticeGiven,
        optedOut = optedOut,
        lspact = lspact,
        uspString = "$VERSION${flag(noticeGiven)}${flag(optedOut)}${flag(lspact)}"
    )

    fun notApplicable() = build(null, null, null)

    fun parse(value: String?): CCPAData? {
        // Only version 1 strings of exactly four characters are accepted; anything else yields
        // null.
        if (value == null || value.length != 4 || value[0] != '1') return null
        val flags = value.substring(1).map {
            // Flags are case-insensitive, and an unknown character makes parse itself return null.
            when (it.uppercaseChar()) {
                'Y' -> true
                'N' -> false
                '-' -> null
                else -> return null
            }
        }
        // Rebuilding normalises the string, so "1ynn" comes back as "1YNN".
        return build(flags[0], flags[1], flags[2])
    }

    private fun flag(value: Boolean?) = when (value) {
        true -> "Y"
        false -> "N"
        null -> "-"
    }
}
