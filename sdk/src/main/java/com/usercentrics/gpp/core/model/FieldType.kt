/*
 * How a GPP field's bits are laid out when encoded and decoded.
 */
package com.usercentrics.gpp.core.model

enum class FieldType {
    // Unsigned integer of `bits` bits
    INT,
    // arraySize entries of `bits` bits each (the IAB N-Bitfield)
    INT_ARRAY
}
