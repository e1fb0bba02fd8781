/*
 * Keeps registered event listeners under increasing integer ids and can answer all of them again
 * on demand.
 */
package com.usercentrics.tcf.cmpApi

import com.usercentrics.tcf.cmpApi.command.GetTCDataCommand

class EventListenerQueue {
    private var eventQueue = linkedMapOf<Int, EventItem>()
    private var queueNumber = 0

    fun add(eventItem: EventItem): Int {
        eventQueue[queueNumber] = eventItem
        // Returns the id before incrementing it, so the first add gets 0 and the next gets 1.
        return queueNumber++
    }

    fun remove(listenerId: Int): Boolean {
        return eventQueue.remove(listenerId) !== null
    }

    fun exec() {
        eventQueue.forEach {
            val (eventItem, listenerId) = Pair(it.value, it.key)
            // Each listener is answered through a new GetTCDataCommand that carries its own id.
            GetTCDataCommand(eventItem.callback, eventItem.param, listenerId, eventItem.next).respond()
        }
    }

    fun clear() {
        queueNumber = 0
        eventQueue.clear()
    }

    val size: Int
        get() = eventQueue.size
}
