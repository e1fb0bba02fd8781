/*
 * Either an Int or a String; TCModel's vendorListVersion uses it.
 */
package com.usercentrics.tcf.core

sealed class StringOrNumber {
    data class Int(val value: kotlin.Int) : StringOrNumber()
    data class String(val value: kotlin.String) : StringOrNumber()
}
