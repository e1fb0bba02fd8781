/*
 * As a fun interface, it lets a lambda serve as the callback.
 */
package com.usercentrics.sdk.lifecycle

internal fun interface LifecycleListenerCallback {
    fun onMoveToForeground()
}
