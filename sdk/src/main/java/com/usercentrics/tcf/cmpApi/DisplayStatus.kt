/*
 * Lists the CMP UI display states, each with the lowercase text used by the API.
 */
package com.usercentrics.tcf.cmpApi

enum class DisplayStatus(val text: String) {
    VISIBLE("visible"),
    HIDDEN("hidden"),
    DISABLED("disabled")
}
