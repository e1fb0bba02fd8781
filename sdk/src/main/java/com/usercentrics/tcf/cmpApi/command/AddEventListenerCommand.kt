/*
 * Handles addEventListener by validating the parameter, queueing the listener and answering once
 * with its id. It reuses GetTCDataCommand's construction.
 */
package com.usercentrics.tcf.cmpApi.command

import com.usercentrics.tcf.cmpApi.CmpApiModel
import com.usercentrics.tcf.cmpApi.EventItem
import com.usercentrics.tcf.cmpApi.response.TCData

/**
 * Registers the callback in the event queue and answers with TCData carrying the listener id;
 * later TC changes reach the listener through EventListenerQueue.exec().
 */
class AddEventListenerCommand(
    callback: List<Any?>.() -> Unit,
    param: Any?,
    listenerId: Int?,
    next: (List<Any?>.() -> Unit)?
) : GetTCDataCommand(callback, param, listenerId, next) {

    override fun getResponse(onFinish: CommandRespType.() -> Unit) {
        // Validation comes first, so an invalid parameter throws before any listener is queued.
        throwIfParamInvalid()
        val id = CmpApiModel.eventQueue.add(EventItem(callback, param, next))
        onFinish(CommandRespType.Response(TCData(param as List<Int>?, id)))
    }
}
