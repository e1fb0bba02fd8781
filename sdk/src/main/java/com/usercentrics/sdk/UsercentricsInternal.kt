/*
 * initialize swaps in a new instance under the lock, tears the old one down, and starts the new
 * one on its worker. The boot result is kept as outcome and handed to every queued waiter.
 * isReady, getInstance and the boot callback all read sdk and outcome under the same lock.
 */
package com.usercentrics.sdk

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.usercentrics.sdk.errors.UsercentricsError
import com.usercentrics.sdk.errors.UsercentricsException

/**
 * Holds the one SDK instance. Each initialize starts afresh; isReady answers once per call, on the
 * main looper, when the current instance is ready or has failed.
 */
internal object UsercentricsInternal {

    private class Waiter(val onSuccess: (UsercentricsReadyStatus) -> Unit, val onFailure: (UsercentricsError) -> Unit)

    private val lock = Any()
    private var sdk: UsercentricsSDKImpl? = null
    private var outcome: Result<UsercentricsReadyStatus>? = null
    private val waiters = mutableListOf<Waiter>()

    fun initialize(options: UsercentricsOptions, context: Context?) {
        val created = UsercentricsSDKImpl(context, options)
        // Swapping the instance and clearing outcome together means any later isReady waits for
        // the new boot instead of seeing the old result.
        val previous = synchronized(lock) {
            sdk.also {
                sdk = created
                outcome = null
            }
        }
        // The old instance is torn down outside the lock; its already queued work still runs
        // first.
        previous?.tearDown()
        created.start { result ->
            val ready = synchronized(lock) {
                // A boot that finishes after a newer initialize is ignored, so its result never
                // reaches the newer instance's waiters.
                if (sdk !== created) return@start
                outcome = result
                waiters.toList().also { waiters.clear() }
            }
            ready.forEach { deliver(result, it) }
        }
    }

    fun isReady(onSuccess: (UsercentricsReadyStatus) -> Unit, onFailure: (UsercentricsError) -> Unit) {
        val waiter = Waiter(onSuccess, onFailure)
        val result = synchronized(lock) {
            // There are three cases: a stored outcome is delivered at once, a missing instance
            // fails at once, and otherwise the waiter is queued and the return leaves isReady.
            outcome ?: if (sdk == null) {
                Result.failure(UsercentricsException("The SDK is not initialized: call initialize first"))
            } else {
                waiters.add(waiter)
                return
            }
        }
        deliver(result, waiter)
    }

    fun getInstance(): UsercentricsSDK = synchronized(lock) {
        val current = checkNotNull(sdk) { "The SDK is not initialized: call initialize first" }
        // Only a successful boot counts; a pending or failed boot throws IllegalStateException.
        check(outcome?.isSuccess == true) { "The SDK is not ready: wait for isReady to report success" }
        current
    }

    private fun deliver(result: Result<UsercentricsReadyStatus>, waiter: Waiter) = postToMain {
        result.fold(waiter.onSuccess) { waiter.onFailure(it.toUsercentricsError()) }
    }
}

internal fun postToMain(action: () -> Unit) {
    Handler(Looper.getMainLooper()).post(action)
}

internal fun Throwable.toUsercentricsError(): UsercentricsError =
    UsercentricsError(this as? UsercentricsException ?: UsercentricsException(message ?: toString(), this))
