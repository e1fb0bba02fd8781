// Stand-in for the Singular SDK: only the privacy members the SDK calls. It keeps the resulting
// flags and records every call in `calls`.
package com.singular.sdk

import java.util.Collections

object Singular {
    val calls: MutableList<String> = Collections.synchronizedList(mutableListOf())

    @Volatile
    var dataSharingLimited: Boolean? = null

    @Volatile
    var trackingStopped: Boolean = false

    @Volatile
    var trackingOptedIn: Boolean = false

    @JvmStatic
    fun limitDataSharing(limitDataSharing: Boolean) {
        dataSharingLimited = limitDataSharing
        calls.add("limitDataSharing($limitDataSharing)")
    }

    @JvmStatic
    fun resumeAllTracking() {
        trackingStopped = false
        calls.add("resumeAllTracking()")
    }

    @JvmStatic
    fun trackingOptIn() {
        trackingOptedIn = true
        calls.add("trackingOptIn()")
    }

    @JvmStatic
    fun stopAllTracking() {
        trackingStopped = true
        calls.add("stopAllTracking()")
    }
}
