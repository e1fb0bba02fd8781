/*
 * Wraps either an integer or a string value as one type.
 */
package com.usercentrics.tcf.cmpApi

sealed class ValidType {
    data class Int(val value: kotlin.Int): ValidType()
    data class String(val value: kotlin.String): ValidType()
}
