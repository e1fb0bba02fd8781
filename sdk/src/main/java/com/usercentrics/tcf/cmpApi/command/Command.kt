/*
 * Base for commands: a subclass produces its result in getResponse, and respond passes that result
 * to callback, with next placed first in the list when it is set.
 */
package com.usercentrics.tcf.cmpApi.command

abstract class Command(
    var callback: (List<Any?>) -> Unit,
    var param: Any? = null,
    var listenerId: Int? = null,
    var next: ((List<Any?>) -> Unit)? = null
) {
    var success = true

    // Answers through callback; a command that throws before answering (an invalid param)
    // answers [null, false].
    internal fun respond() {
        var answered = false
        try { getResponse {
            answered = true
            val success = it !== null
            if (next is Function<*>) {
                callback(listOf(next, it, success))
            } else {
                callback(listOf(it, success))
            }
        } } catch (e: Throwable) {
            // If callback itself threw after an answer was given, the error is rethrown rather
            // than answered a second time as a failure.
            if (answered) throw e
            callback(listOf(null, false))
        }
    }

    abstract fun getResponse(onFinish: (CommandRespType) -> Unit)
}
