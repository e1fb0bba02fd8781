/*
 * Routes incoming TCF API calls to built-in or custom command handlers and answers through the
 * caller's callback. Calls with an unsupported version or an unknown name get [null, false], and
 * calls made while the API is disabled are dropped without any reply. Ping is handled at once.
 * Other commands wait in a queue until CmpApiModel holds a TC model, and purgeQueuedCalls then
 * feeds them back through apiCall.
 */
package com.usercentrics.tcf.cmpApi

import com.usercentrics.sdk.v2.tcf.facade.TCFFacade
import com.usercentrics.tcf.cmpApi.command.CommandMap
import com.usercentrics.tcf.cmpApi.command.TCFCommand
import java.util.concurrent.atomic.AtomicReference

class CallResponder(
    private val customCommands: CustomCommands?,
    tcfFacade: TCFFacade,
) {

    /**
     * Each update copies the list and sets the copy, so a snapshot that is being replayed never
     * changes underneath.
     */
    private val callQueue = AtomicReference<List<APIArgs>>(arrayListOf())
    private val commandMap = CommandMap(tcfFacade)

    init {
        // The queue is declared above, so it exists when this runs, but it is still empty, so
        // nothing is replayed.
        purgeQueuedCalls()
    }

    fun apiCall(
        commandName: String,
        version: Int,
        callback: Callback,
        params: List<Any?>
    ) {
        // If call with other than current API version, respond with error status
        if (!SupportedVersions.has(ValidType.Int(version))) {
            callback.invoke(listOf(null, false))
            // If TCF API has been disabled, ignore the call
        } else if (CmpApiModel.disabled.get()) {
            return
        } else if (!isCustomCommand(commandName) && !isBuiltInCommand(commandName)) {
            callback.invoke(listOf(null, false))
        } else if (isCustomCommand(commandName) && !isBuiltInCommand(commandName) && customCommands != null) {
            // A custom-only command receives the raw params list, and the caller's callback is not
            // passed to it here.
            customCommands.commands[commandName]?.invoke(params)
        } else if (commandName == TCFCommand.PING.label) {
            // Ping is answered even when there is no TC model yet
            if (isCustomCommand(commandName) && customCommands != null) {
                // The custom ping handler goes to CommandMap along with the caller's callback and
                // the first param.
                customCommands.commands[commandName]?.let {
                    // A missing param is passed on as null.
                    commandMap.getCommand(commandName, it, params.firstOrNull(), null, callback)?.respond()
                }
            } else {
                commandMap.getCommand(commandName, callback, params.firstOrNull())?.respond()
            }
        } else if (CmpApiModel.tcModel.get() == null) {
            // Model isn't ready yet, queue calls until it is
            val next = callQueue.get().toMutableList().apply {
                add(APIArgs(commandName, version, callback, params))
            }

            callQueue.set(next)
        } else if (isCustomCommand(commandName) && isBuiltInCommand(commandName) && customCommands != null) {
            // A custom handler registered under a built-in name is passed to CommandMap for that
            // command.
            customCommands.commands[commandName]?.let {
                commandMap.getCommand(commandName, it, params.firstOrNull(), null, callback)?.respond()
            }
        } else {
            // If getCommand returns null, the call gets no answer.
            commandMap.getCommand(commandName, callback, params.firstOrNull())?.respond()
        }
    }

    fun purgeQueuedCalls() {
        // Snapshotting and clearing first means calls re-queued during replay, while the model is
        // still null, land in the fresh list and are not looped over again here.
        val queueCopy = callQueue.get().toList()
        callQueue.set(arrayListOf())

        queueCopy.forEach {
            apiCall(it.command, it.version, it.callback, it.params)
        }
    }

    private fun isCustomCommand(command: String): Boolean {
        // A command counts as custom only when the map holds a function under that name.
        return customCommands != null && customCommands.commands[command] is Function<*>
    }

    private fun isBuiltInCommand(commandName: String): Boolean {
        return TCFCommand.values().any { it.label == commandName }
    }
}
