/*
 * Two readiness states whose toString yields lowercase text such as "not ready".
 */
package com.usercentrics.sdk.services.gpp

enum class SignalStatus(val value: String) {
    NOT_READY("not ready"),
    READY("ready");
    override fun toString(): String {
        return value
    }
}
