/*
 * Maps a TCF command name to a command object and remembers one command per name, so a caller can
 * build a command with a callback and later get that same instance back by name alone. getCommand
 * compares the name with each TCFCommand label, then either returns the stored field or replaces
 * it with a new command made from this call's arguments. The fields are shared state: a later call
 * with a callback for the same name overwrites the earlier command.
 */
package com.usercentrics.tcf.cmpApi.command

import com.usercentrics.sdk.v2.tcf.facade.TCFFacade

/**
 * Builds the command for a TCF command name; the last one built is kept in the matching field.
 */
class CommandMap(
    private val tcfFacade: TCFFacade,
) {

    /**
     * Each field stays null until a call with a callback builds its command.
     */
    var ping: PingCommand? = null
    var tcData: GetTCDataCommand? = null
    var inAppTCData: GetInAppTCDataCommand? = null
    var vendorList: GetVendorListCommand? = null
    var addEventListener: AddEventListenerCommand? = null
    var removeEventListener: RemoveEventListenerCommand? = null

    /**
     * With a callback, a fresh command is built for this call's callback, param, listenerId and
     * next; without one, the last built command (or null) is returned. Unknown names return null.
     */
    fun getCommand(
        commandName: String,
        callback: ((List<Any?>) -> Unit)? = null,
        param: Any? = null,
        listenerId: Int? = null,
        next: ((List<Any?>) -> Unit)? = null
    ): Command? {
        // Names are compared with labels as exact strings, so a name matching
        // TCFCommand.PING.label reaches the first branch and anything differing in case or spacing
        // falls to else.
        when (commandName) {
            TCFCommand.PING.label -> {
                return if (callback == null) ping else
                    if (callback != null) {
                        // The field is set before it is returned, so the caller and the map hold
                        // the same object and a later call without a callback returns this
                        // instance.
                        ping = PingCommand(callback, param, listenerId, next)
                        ping
                    } else {
                        null
                    }
            }
            TCFCommand.GET_TC_DATA.label -> {
                return if (callback == null) tcData else
                    if (callback != null) {
                        tcData = GetTCDataCommand(callback, param, listenerId, next)
                        tcData
                    } else {
                        null
                    }
            }
            TCFCommand.GET_IN_APP_TC_DATA.label -> {
                return if (callback == null) inAppTCData else
                    if (callback != null) {
                        inAppTCData = GetInAppTCDataCommand(callback, param, listenerId, next)
                        inAppTCData
                    } else {
                        null
                    }
            }
            TCFCommand.GET_VENDOR_LIST.label -> {
                return if (callback == null) vendorList else
                    if (callback != null) {
                        // The vendor list command is the only one built with the facade.
                        vendorList = GetVendorListCommand(callback, param, listenerId, next, tcfFacade)
                        vendorList
                    } else {
                        null
                    }
            }
            TCFCommand.ADD_EVENT_LISTENER.label -> {
                return if (callback == null) addEventListener else
                    if (callback != null) {
                        addEventListener = AddEventListenerCommand(callback, param, listenerId, next)
                        addEventListener
                    } else {
                        null
                    }
            }
            TCFCommand.REMOVE_EVENT_LISTENER.label -> {
                return if (callback == null) removeEventListener else
                    if (callback != null) {
                        removeEventListener = RemoveEventListenerCommand(callback, param, listenerId, next)
                        removeEventListener
                    } else {
                        null
                    }
            }
            else -> {
                // An unknown name leaves every stored field unchanged.
                return null
            }
        }
    }
}
