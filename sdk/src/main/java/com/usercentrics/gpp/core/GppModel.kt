/*
 * Collects GPP sections by id and writes the whole GPP string: a base64url header naming the
 * section ids, then each section's own encoding, all separated by "~". Adding a section whose id
 * is already present replaces it, and sectionIds, the header and the section order all follow
 * ascending id.
 */
package com.usercentrics.gpp.core

import com.usercentrics.gpp.core.encoder.GppBits
import com.usercentrics.gpp.core.errors.GppEncodingError

/**
 * The sections of one GPP string, kept in ascending id order.
 */
internal class GppModel {

    private val sections = sortedMapOf<Int, GppSection>()

    val sectionIds: List<Int>
        get() = sections.keys.toList()

    fun getSection(sectionId: Int): GppSection? = sections[sectionId]

    fun getSection(sectionName: String): GppSection? = sections.values.firstOrNull { it.sectionName == sectionName }

    fun addSection(section: GppSection) {
        sections[section.sectionId] = section
    }

    /**
     * Header (Type 3, Version 1, section ids) followed by each section, joined by "~".
     */
    @Throws(GppEncodingError::class)
    fun encode(): String {
        val header = StringBuilder()
        GppBits.appendInt(header, 3, 6)
        GppBits.appendInt(header, 1, 6)
        GppBits.appendFibonacciRange(header, sectionIds)
        return (listOf(GppBits.toBase64Url(header)) + sections.values.map { it.encode() }).joinToString("~")
    }
}
