/*
 * Builds and reads GPP bit strings held as '0'/'1' text: fixed-width integers, Fibonacci-coded
 * numbers and the range list of section ids, plus the 6-bits-per-character base64url conversion at
 * either end. Writers append to a caller's StringBuilder, which the caller turns into text with
 * toBase64Url once all fields are in.
 */
package com.usercentrics.gpp.core.encoder

import com.usercentrics.gpp.core.errors.GppEncodingError

/**
 * Bit-level helpers of the IAB GPP string. Bits are kept as '0'/'1' characters.
 */
internal object GppBits {

    private const val ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_"

    fun appendInt(bits: StringBuilder, value: Int, length: Int) {
        // Rejects negatives and anything needing more than length bits, e.g. 4 with length 2.
        if (value < 0 || value >= (1 shl length)) {
            throw GppEncodingError("$value does not fit in $length bits")
        }
        bits.append(Integer.toBinaryString(value).padStart(length, '0'))
    }

    fun readInt(bits: String, start: Int, length: Int): Int {
        // Fails with IllegalArgumentException, not GppEncodingError, when the range runs past the
        // end.
        require(start + length <= bits.length) { "GPP segment too short" }
        return bits.substring(start, start + length).toInt(2)
    }

    /**
     * Zeckendorf bits over 1, 2, 3, 5, 8… (lowest first), closed by an extra 1.
     */
    fun fibonacci(value: Int): String {
        if (value < 1) throw GppEncodingError("Fibonacci value must be positive: $value")
        val fibs = mutableListOf(1, 2)
        while (fibs.last() <= value) fibs.add(fibs[fibs.size - 1] + fibs[fibs.size - 2])
        val bits = CharArray(fibs.size) { '0' }
        var rest = value
        var highest = 0
        for (i in fibs.indices.reversed()) {
            if (fibs[i] <= rest) {
                bits[i] = '1'
                rest -= fibs[i]
                if (i > highest) highest = i
            }
        }
        // Greedy choice from the largest term never sets two adjacent bits, so the trailing "1"
        // makes the only "11". Example: 4 = 3 + 1 gives "101" plus "1", i.e. "1011"; 1 gives "11".
        return String(bits, 0, highest + 1) + "1"
    }

    /**
     * Header section ids as a Fibonacci range list; consecutive ids form one range entry.
     */
    fun appendFibonacciRange(bits: StringBuilder, ids: List<Int>) {
        val ranges = mutableListOf<IntRange>()
        for (id in ids.sorted().distinct()) {
            val last = ranges.lastOrNull()
            if (last != null && last.last + 1 == id) ranges[ranges.size - 1] = last.first..id else ranges.add(id..id)
        }
        appendInt(bits, ranges.size, 12)
        var previous = 0
        for (range in ranges) {
            bits.append(if (range.first == range.last) '0' else '1')
            // Starts are coded as the gap from the previous range's end and a range's end as its
            // span; ids [2,3,4,7] give 2..4 as '1', fibonacci(2), fibonacci(2), then 7 as '0',
            // fibonacci(3).
            bits.append(fibonacci(range.first - previous))
            if (range.first != range.last) bits.append(fibonacci(range.last - range.first))
            previous = range.last
        }
    }

    /**
     * Pads with zeros to a whole byte and then to a whole character, as the IAB reference encoders do.
     */
    fun toBase64Url(bits: CharSequence): String {
        val padded = StringBuilder(bits)
        while (padded.length % 8 != 0) padded.append('0')
        while (padded.length % 6 != 0) padded.append('0')
        return padded.chunked(6).map { ALPHABET[it.toInt(2)] }.joinToString("")
    }

    fun fromBase64Url(encoded: String): String = buildString {
        for (char in encoded) {
            val index = ALPHABET.indexOf(char)
            require(index >= 0) { "Invalid base64url character '$char'" }
            append(Integer.toBinaryString(index).padStart(6, '0'))
        }
    }
}
