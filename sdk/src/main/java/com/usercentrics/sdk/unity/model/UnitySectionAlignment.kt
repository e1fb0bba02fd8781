/*
 * Alignment as Unity sends it. UNDEFINED maps to null, leaving the alignment unset. Every other
 * constant maps to the SectionAlignment of the same name.
 */
package com.usercentrics.sdk.unity.model

import com.usercentrics.sdk.SectionAlignment
import kotlinx.serialization.Serializable

@Serializable
enum class UnitySectionAlignment {
    UNDEFINED,
    START,
    CENTER,
    END;

    fun toSectionAlignment(): SectionAlignment? = when (this) {
        UNDEFINED -> null
        START -> SectionAlignment.START
        CENTER -> SectionAlignment.CENTER
        END -> SectionAlignment.END
    }
}
