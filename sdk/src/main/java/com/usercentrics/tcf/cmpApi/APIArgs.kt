/*
 * Captures one TCF API call so that it can be replayed later.
 */
package com.usercentrics.tcf.cmpApi

data class APIArgs(
    var command: String,
    var version: Int,
    var callback: Callback,
    var params: List<Any?>
)
