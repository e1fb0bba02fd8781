/*
 * Holds either one string or a map of string keys to Boolean values.
 */
package com.usercentrics.tcf.cmpApi.response

sealed class BooleanVectorOrString {

    class String(
        val value: kotlin.String
    ) : BooleanVectorOrString()

    class MapStringBool(
        val value: Map<kotlin.String, @JvmSuppressWildcards Boolean>
    ) : BooleanVectorOrString()
}
