/*
 * Keeps process-wide CMP API state in atomic references on the companion, which any caller can
 * read and write. The reset function returns every field except apiVersion and tcfPolicyVersion to
 * its starting value.
 */
package com.usercentrics.tcf.cmpApi

import com.usercentrics.tcf.core.TCModel
import java.util.concurrent.atomic.AtomicReference

class CmpApiModel {
    companion object {
        val apiVersion = "2"

        val tcfPolicyVersion = AtomicReference<Int>(2)
        val eventQueue = EventListenerQueue()
        val cmpStatus = AtomicReference(CmpStatus.LOADING)
        /**
         * While this is true, CallResponder drops supported-version calls without replying.
         */
        val disabled = AtomicReference(false)
        val displayStatus = AtomicReference(DisplayStatus.HIDDEN)
        val cmpId = AtomicReference<Int?>(null)
        val cmpVersion = AtomicReference<Int?>(null)
        val eventStatus = AtomicReference<EventStatus?>(null)
        val gdprApplies = AtomicReference<Boolean?>(null)
        val tcString = AtomicReference<String?>(null)

        // Shouldn't be modified directly unless you must!
        internal val tcModel = AtomicReference<TCModel?>(null)

        /**
         * Fields are set one at a time, so a concurrent reader can see a mix of old and cleared
         * values. Clearing tcModel makes CallResponder queue non-ping calls again.
         */
        fun reset() {
            cmpId.set(null)
            cmpVersion.set(null)
            eventStatus.set(null)
            gdprApplies.set(null)
            tcModel.set(null)
            tcString.set(null)

            // These go back to their initial values instead of null
            cmpStatus.set(CmpStatus.LOADING)
            disabled.set(false)
            displayStatus.set(DisplayStatus.HIDDEN)
            eventQueue.clear()
        }
    }
}
