package com.usercentrics.tcf.cmpApi

/**
 * A version value that can be either an integer or a string.
 */
sealed class ValidType {
    class Int(val value: kotlin.Int): ValidType()
    class String(val value: kotlin.String): ValidType()
}
