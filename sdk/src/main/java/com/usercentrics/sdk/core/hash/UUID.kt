/*
 * Returns a random version-4 UUID in its standard 36-character text form.
 */
package com.usercentrics.sdk.core.hash

object UUID {
    fun random(): String = java.util.UUID.randomUUID().toString()
}
