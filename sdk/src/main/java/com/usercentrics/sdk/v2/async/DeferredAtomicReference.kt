/*
 * Holds a value that may be filled in later and can be read either strictly or as nullable.
 */
package com.usercentrics.sdk.v2.async

import java.util.concurrent.atomic.AtomicReference

internal class DeferredAtomicReference<V>(value: V? = null) {

    private val ref = AtomicReference(value)

    suspend fun get(): V {
        // Throws if no value has been set; the call does not wait for one.
        return ref.get()!!
    }

    fun getOrNull(): V? {
        return ref.get()
    }

    fun set(value: V) {
        ref.set(value)
    }

    fun lazySet(builder: () -> V) {
        // The builder runs only while no value is held, so an existing value is kept.
        if (ref.get() == null) {
            ref.set(builder())
        }
    }
}
