/*
 * Hashing helper whose digest is always 64 lower-case hex characters, two per byte.
 */
package com.usercentrics.sdk.core.hash

import java.security.MessageDigest

object SHA256 {
    /**
     * Lower-case hex of the SHA-256 digest of the UTF-8 bytes of [input].
     */
    fun digest(input: String): String =
        MessageDigest.getInstance("SHA-256")
            .digest(input.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
}
