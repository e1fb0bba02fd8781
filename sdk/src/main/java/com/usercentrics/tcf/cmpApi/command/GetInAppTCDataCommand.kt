/*
 * Answers the in-app TC data request with the same param check as GetTCDataCommand, then builds
 * InAppTCData from the param list without any listener id.
 */
package com.usercentrics.tcf.cmpApi.command

import com.usercentrics.tcf.cmpApi.response.InAppTCData

class GetInAppTCDataCommand(
    callback: List<Any?>.() -> Unit,
    param: Any?,
    listenerId: Int?,
    next: (List<Any?>.() -> Unit)?
) : GetTCDataCommand(callback, param, listenerId, next) {

    override fun getResponse(onFinish: CommandRespType.() -> Unit) {
        throwIfParamInvalid()
        onFinish(CommandRespType.Response(InAppTCData(param as List<Int>?)))
    }
}
