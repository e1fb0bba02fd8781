/*
 * Display states whose toString yields the lowercase value, for example "hidden".
 */
package com.usercentrics.sdk.services.gpp

enum class CmpDisplayStatus(val value: String) {
    VISIBLE("visible"),
    HIDDEN("hidden"),
    DISABLED("disabled");

    override fun toString(): String {
        return value
    }
}
