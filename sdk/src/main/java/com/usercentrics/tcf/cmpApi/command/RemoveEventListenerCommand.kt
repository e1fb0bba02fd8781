/*
 * Removes an event listener by its id.
 */
package com.usercentrics.tcf.cmpApi.command

import com.usercentrics.tcf.cmpApi.CmpApiModel

class RemoveEventListenerCommand(
    callback: List<Any?>.() -> Unit,
    param: Any?,
    listenerId: Int?,
    next: (List<Any?>.() -> Unit)?
) : Command(callback, param, listenerId, next) {
    override fun getResponse(onFinish: CommandRespType.() -> Unit) {
        // The Boolean reply is eventQueue.remove's result for that id; any non-Int param, null
        // included, throws instead.
        if (param is Int) {
            onFinish(CommandRespType.Boolean(CmpApiModel.eventQueue.remove(param as Int)))
        } else {
            throw Throwable("Invalid Parameter")
        }
    }
}
