/*
 * Delivers one TCFData value to a callback, whether the callback registers before or after
 * complete.
 */
package com.usercentrics.sdk.services.tcf

import com.usercentrics.sdk.services.tcf.interfaces.TCFData

internal class AsyncTCFDataCompleter {
    private var dataRef: TCFData? = null
    private var callbackRef: ((data: TCFData) -> Unit)? = null

    fun onComplete(callback: (data: TCFData) -> Unit) {
        val data = dataRef
        if (data != null) {
            callback(data)
        } else {
            // Only one pending callback is kept, so a second registration replaces the first.
            callbackRef = callback
        }
    }

    fun complete(value: TCFData) {
        dataRef = value
        callbackRef?.invoke(value)
        callbackRef = null
    }
}
