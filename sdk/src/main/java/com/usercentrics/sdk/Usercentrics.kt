/*
 * Static facade that forwards every call to UsercentricsInternal; @JvmStatic exposes each one as a
 * real static method to Java callers.
 */
package com.usercentrics.sdk

import android.content.Context
import com.usercentrics.sdk.errors.UsercentricsError

/**
 * The host app's entry to the SDK: initialize once (again to start afresh), wait for isReady, then
 * use getInstance.
 */
object Usercentrics {

    @JvmStatic
    fun initialize(context: Context, options: UsercentricsOptions) = UsercentricsInternal.initialize(options, context)

    @JvmStatic
    fun isReady(onSuccess: (UsercentricsReadyStatus) -> Unit, onFailure: (UsercentricsError) -> Unit) =
        UsercentricsInternal.isReady(onSuccess, onFailure)

    /** Throws IllegalStateException until the SDK is ready. */
    @JvmStatic
    fun getInstance(): UsercentricsSDK = UsercentricsInternal.getInstance()
}
