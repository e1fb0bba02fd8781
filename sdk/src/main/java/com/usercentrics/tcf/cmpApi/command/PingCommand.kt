/*
 * Replies to a ping with a new Ping response and ignores param and listenerId.
 */
package com.usercentrics.tcf.cmpApi.command

import com.usercentrics.tcf.cmpApi.response.Ping

class PingCommand(
    callback: List<Any?>.() -> Unit,
    param: Any?,
    listenerId: Int?,
    next: (List<Any?>.() -> Unit)?
) : Command(callback, param, listenerId, next) {

    override fun getResponse(onFinish: CommandRespType.() -> Unit) {
        onFinish(CommandRespType.Response(Ping()))
    }
}
