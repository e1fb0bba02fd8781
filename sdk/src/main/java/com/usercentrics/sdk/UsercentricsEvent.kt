/*
 * A global event hub: each event has its own holder with its own listener list, and the on…
 * functions add listeners to it. The SDK emits consent updates after saving decisions or restoring
 * a session. Listeners stay registered until tearDown clears that holder.
 */
package com.usercentrics.sdk

import com.usercentrics.sdk.mediation.data.MediationResultPayload
import com.usercentrics.sdk.services.gpp.GppSectionChangePayload
import java.util.concurrent.CopyOnWriteArrayList

object UsercentricsEvent {

    val updatedConsentEvent = UsercentricsEventHolder<UpdatedConsentPayload>()
    /**
     * This is internal, so only code in this module can subscribe to mediation results.
     */
    internal val mediationConsentEvent = UsercentricsEventHolder<MediationResultPayload>()
    val gppSectionChangeEvent = UsercentricsEventHolder<GppSectionChangePayload>()

    fun onConsentUpdated(callback: (UpdatedConsentPayload) -> Unit) {
        updatedConsentEvent.subscribe(callback)
    }

    internal fun onConsentMediation(callback: (MediationResultPayload) -> Unit) {
        mediationConsentEvent.subscribe(callback)
    }

    fun onGppSectionChange(callback: (GppSectionChangePayload) -> Unit) {
        gppSectionChangeEvent.subscribe(callback)
    }
}

/**
 * Listeners run on the emitting thread, in subscription order; subscribing, emitting and tearing
 * down may happen on different threads.
 */
class UsercentricsEventHolder<T> internal constructor() {

    /**
     * A copy-on-write list lets emit iterate a snapshot while other threads subscribe or clear,
     * with no lock and no ConcurrentModificationException.
     */
    private val listeners = CopyOnWriteArrayList<(T) -> Unit>()

    internal fun subscribe(callback: (T) -> Unit) {
        listeners.add(callback)
    }

    internal fun emit(payload: T) {
        listeners.forEach { it(payload) }
    }

    fun tearDown() {
        listeners.clear()
    }
}
