/*
 * Answers a TC data request: getResponse validates param, then wraps a TCData built from it and
 * listenerId in a Response.
 */
package com.usercentrics.tcf.cmpApi.command

import com.usercentrics.tcf.cmpApi.response.TCData

open class GetTCDataCommand(
    callback: List<Any?>.() -> Unit,
    param: Any?,
    listenerId: Int?,
    next: (List<Any?>.() -> Unit)?
) : Command(callback, param, listenerId, next) {
    override fun getResponse(onFinish: CommandRespType.() -> Unit) {
        throwIfParamInvalid()
        onFinish(CommandRespType.Response(TCData(param as List<Int>?, listenerId)))
    }

    fun throwIfParamInvalid() {
        // Null passes, and so does any list of Ints, including an empty one. Anything else throws
        // before onFinish runs.
        if (param != null && (param !is List<*> || !(param as List<*>).all { it is Int }))
            throw Throwable("Invalid Parameter")
    }
}
