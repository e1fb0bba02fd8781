/*
 * Converts a TCModel to and from a TC string. encode fills one BitWriter per segment, each a
 * buffer of '0'/'1' characters that toBase64 turns into text, and then joins the segments. decode
 * splits the string and reads each segment with a BitReader that consumes bits from a moving
 * position. Nothing in the bits marks where a field ends, so field order and widths in encode and
 * decode must match exactly.
 */
package com.usercentrics.tcf.core

import com.usercentrics.tcf.core.model.PurposeRestriction
import com.usercentrics.tcf.core.model.RestrictionType
import com.usercentrics.tcf.core.model.Vector

/**
 * Encodes and decodes IAB TCF v2 TC strings: "."-joined segments, each base64url without padding.
 */
internal object TCString {
    /**
     * A character's index is its 6-bit value, in both toBase64 and BitReader.
     */
    private const val ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_"
    private const val SEGMENT_DISCLOSED = 1
    private const val SEGMENT_ALLOWED = 2
    private const val SEGMENT_PUBLISHER_TC = 3

    fun encode(model: TCModel): String {
        val core = BitWriter().apply {
            // Version field, always 2; decode rejects any other value.
            int(2, 6)
            // Times are written in tenths of a second, so 12_345 ms goes out as 123 and decodes as
            // 12_300.
            int(model.created / 100, 36)
            int(model.lastUpdated / 100, 36)
            // A value outside its width, such as a cmpId above 4095, makes BitWriter.int throw
            // IllegalArgumentException.
            int(model.cmpId, 12)
            int(model.cmpVersion, 12)
            int(model.consentScreen, 6)
            letters(model.consentLanguage)
            int(model.vendorListVersionNumber, 12)
            int(model.tcfPolicyVersion, 6)
            bool(model.isServiceSpecific)
            bool(model.useNonStandardStacks)
            // Fixed-width bitfields: bit n holds id n, and ids beyond the width are left out.
            bits(model.specialFeatureOptins, 12)
            bits(model.purposeConsents, 24)
            bits(model.purposeLegitimateInterests, 24)
            bool(model.purposeOneTreatment)
            letters(model.publisherCountryCode)
            vendors(model.vendorConsents)
            vendors(model.vendorLegitimateInterests)
            val restrictions = model.publisherRestrictions.get()
            // Each pair writes its purpose id in 6 bits and its type ordinal in 2 bits, then its
            // vendors as ranges.
            val pairs = restrictions.getAllRestrictions()
            int(pairs.size, 12)
            pairs.forEach {
                int(it.purposeId, 6)
                int(it.restrictionType.ordinal, 2)
                ranges(restrictions.getVendors(it))
            }
        }
        val segments = mutableListOf(core.toBase64())
        if (model.vendorsDisclosed.size > 0) {
            segments += BitWriter().apply { int(SEGMENT_DISCLOSED, 3); vendors(model.vendorsDisclosed) }.toBase64()
        }
        if (model.vendorsAllowed.size > 0) {
            segments += BitWriter().apply { int(SEGMENT_ALLOWED, 3); vendors(model.vendorsAllowed) }.toBase64()
        }
        // Sized by the highest custom id in either vector, and the 6-bit count caps it at 63.
        val numCustomPurposes = maxOf(model.publisherCustomConsents.maxId, model.publisherCustomLegitimateInterests.maxId)
        if (model.publisherConsents.size + model.publisherLegitimateInterests.size + numCustomPurposes > 0) {
            segments += BitWriter().apply {
                int(SEGMENT_PUBLISHER_TC, 3)
                bits(model.publisherConsents, 24)
                bits(model.publisherLegitimateInterests, 24)
                int(numCustomPurposes, 6)
                bits(model.publisherCustomConsents, numCustomPurposes)
                bits(model.publisherCustomLegitimateInterests, numCustomPurposes)
            }.toBase64()
        }
        return segments.joinToString(".")
    }

    /**
     * Fills [model] from [tcString]; throws IllegalArgumentException on a malformed string.
     */
    fun decode(tcString: String, model: TCModel = TCModel()): TCModel {
        // The first part is the core. An empty string yields a core with no bits, so the version
        // read throws.
        val parts = tcString.split(".")
        val core = BitReader(parts[0])
        require(core.int(6) == 2) { "Unsupported TC string version" }
        model.created = core.long(36) * 100
        model.lastUpdated = core.long(36) * 100
        model.cmpId = core.int(12)
        model.cmpVersion = core.int(12)
        model.consentScreen = core.int(6)
        model.consentLanguage = core.letters()
        model.vendorListVersion = StringOrNumber.Int(core.int(12))
        model.tcfPolicyVersion = core.int(6)
        model.isServiceSpecific = core.bool()
        model.useNonStandardStacks = core.bool()
        model.specialFeatureOptins.setTo(core.bits(12))
        model.purposeConsents.setTo(core.bits(24))
        model.purposeLegitimateInterests.setTo(core.bits(24))
        model.purposeOneTreatment = core.bool()
        model.publisherCountryCode = core.letters()
        model.vendorConsents.setTo(core.vendors())
        model.vendorLegitimateInterests.setTo(core.vendors())
        val restrictions = model.publisherRestrictions.get()
        // Emptied in place first, so restrictions from an earlier decode into the same model do
        // not mix in.
        restrictions.clear()
        repeat(core.int(12)) {
            val purposeId = core.int(6)
            // A 2-bit value past the last RestrictionType maps to the last constant instead of
            // throwing.
            val type = RestrictionType.values()[core.int(2).coerceAtMost(RestrictionType.values().size - 1)]
            core.ranges().forEach { restrictions.add(it, PurposeRestriction(purposeId, type)) }
        }
        // The optional vectors are cleared because their segments may be absent.
        model.vendorsDisclosed.clear()
        model.vendorsAllowed.clear()
        model.publisherConsents.clear()
        model.publisherLegitimateInterests.clear()
        model.publisherCustomConsents.clear()
        model.publisherCustomLegitimateInterests.clear()
        parts.drop(1).forEach { part ->
            val reader = BitReader(part)
            // Segments may come in any order, and an unknown type is skipped.
            when (reader.int(3)) {
                SEGMENT_DISCLOSED -> model.vendorsDisclosed.setTo(reader.vendors())
                SEGMENT_ALLOWED -> model.vendorsAllowed.setTo(reader.vendors())
                SEGMENT_PUBLISHER_TC -> {
                    model.publisherConsents.setTo(reader.bits(24))
                    model.publisherLegitimateInterests.setTo(reader.bits(24))
                    val numCustomPurposes = reader.int(6)
                    model.publisherCustomConsents.setTo(reader.bits(numCustomPurposes))
                    model.publisherCustomLegitimateInterests.setTo(reader.bits(numCustomPurposes))
                }
            }
        }
        return model
    }

    /**
     * The TcfPolicyVersion field of a stored string, or null when there is none or it is malformed.
     */
    fun policyVersion(tcString: String?): Int? {
        // A bad character, a short segment or a wrong version all yield null.
        if (tcString.isNullOrBlank()) return null
        return runCatching { decode(tcString).tcfPolicyVersion }.getOrNull()
    }

    /**
     * Sorts, deduplicates and merges runs, so [5, 1, 2, 3, 3, 7] gives 1..3, 5..5, 7..7.
     */
    private fun toRanges(ids: List<Int>): List<IntRange> {
        val ranges = mutableListOf<IntRange>()
        ids.sorted().distinct().forEach { id ->
            val last = ranges.lastOrNull()
            if (last != null && last.last + 1 == id) ranges[ranges.size - 1] = last.first..id else ranges += id..id
        }
        return ranges
    }

    private class BitWriter {
        private val bits = StringBuilder()

        fun int(value: Long, length: Int) {
            // Accepts 0 through 2^length - 1 and writes the bits most significant first,
            // left-padded with zeros.
            require(value >= 0 && value < (1L shl length)) { "$value does not fit in $length bits" }
            bits.append(java.lang.Long.toBinaryString(value).padStart(length, '0'))
        }

        fun int(value: Int, length: Int) = int(value.toLong(), length)

        fun bool(value: Boolean) {
            bits.append(if (value) '1' else '0')
        }

        fun bits(vector: Vector, length: Int) {
            for (id in 1..length) bool(vector.has(id))
        }

        fun letters(value: String) {
            // Uppercases, keeps the first two A–Z letters and pads with 'A'. "en" writes 4 and 13,
            // and "" writes twelve zero bits.
            val code = value.uppercase().filter { it in 'A'..'Z' }.take(2).padEnd(2, 'A')
            int(code[0] - 'A', 6)
            int(code[1] - 'A', 6)
        }

        fun ranges(ids: List<Int>) {
            // Writes a 12-bit count, then for each range a flag bit, a 16-bit start and, for a
            // span, a 16-bit end.
            val ranges = toRanges(ids)
            int(ranges.size, 12)
            ranges.forEach {
                bool(it.first != it.last)
                int(it.first, 16)
                if (it.first != it.last) int(it.last, 16)
            }
        }

        // Bitfield or range encoding, whichever is shorter.
        fun vendors(vector: Vector) {
            // Ranges cost 12 bits plus 17 per single id and 33 per span, a bitfield costs maxId
            // bits, and a tie keeps the bitfield. So {1..500} takes 45 bits as one range, while
            // {1, 3, 5} goes out as the bitfield 10101.
            val maxId = vector.maxId
            int(maxId, 16)
            val ranges = toRanges(vector.toList())
            val rangeLength = 12 + ranges.sumOf { if (it.first == it.last) 17 else 33 }
            if (rangeLength < maxId) {
                bool(true)
                ranges(vector.toList())
            } else {
                bool(false)
                bits(vector, maxId)
            }
        }

        fun toBase64(): String {
            // Pads to whole bytes, then to whole 6-bit groups: 10 bits become 16, then 18, giving
            // three characters and no '=' padding.
            val padded = bits.toString().let { it.padEnd((it.length + 7) / 8 * 8, '0') }
            val full = padded.padEnd((padded.length + 5) / 6 * 6, '0')
            return full.chunked(6).joinToString("") { ALPHABET[it.toInt(2)].toString() }
        }
    }

    private class BitReader(segment: String) {
        private val bits: String = segment.map { char ->
            val index = ALPHABET.indexOf(char)
            require(index >= 0) { "Invalid TC string character '$char'" }
            Integer.toBinaryString(index).padStart(6, '0')
        }.joinToString("")
        private var position = 0

        fun long(length: Int): Long {
            // Reading past the end throws, so a truncated segment fails decode instead of yielding
            // zeros.
            require(position + length <= bits.length) { "TC string segment too short" }
            val value = if (length == 0) 0L else bits.substring(position, position + length).toLong(2)
            position += length
            return value
        }

        fun int(length: Int): Int = long(length).toInt()

        fun bool(): Boolean = int(1) == 1

        /**
         * filter runs its lambda in id order, reading one bit per id, and keeps the ids whose bit
         * is 1.
         */
        fun bits(length: Int): List<Int> = (1..length).filter { bool() }

        fun letters(): String = "${'A' + int(6)}${'A' + int(6)}"

        /**
         * A span expands to every id in it, so 3..6 yields 3, 4, 5, 6.
         */
        fun ranges(): List<Int> = (1..int(12)).flatMap {
            val isRange = bool()
            val start = int(16)
            if (isRange) (start..int(16)).toList() else listOf(start)
        }

        fun vendors(): List<Int> {
            val maxId = int(16)
            // The flag after maxId picks ranges (1) or a bitfield (0), mirroring
            // BitWriter.vendors.
            return if (bool()) ranges() else bits(maxId)
        }
    }
}
