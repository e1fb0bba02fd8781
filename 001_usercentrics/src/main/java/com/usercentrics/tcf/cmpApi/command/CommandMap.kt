package com.usercentrics.tcf.cmpApi.command

import com.usercentrics.sdk.v2.tcf.facade.TCFFacade

/**
 * Holds at most one command per TCF command name, created on first request and cached in the
 * matching field.
 */
class CommandMap(
    private val tcfFacade: TCFFacade,
) {

    /**
     * Setting a field back to null makes the next call that has a callback build a fresh instance.
     */
    var ping: PingCommand? = null
    var tcData: GetTCDataCommand? = null
    var inAppTCData: GetInAppTCDataCommand? = null
    var vendorList: GetVendorListCommand? = null
    var addEventListener: AddEventListenerCommand? = null
    var removeEventListener: RemoveEventListenerCommand? = null

    /**
     * A cached command is returned as is, ignoring the callback, param, listenerId and next given
     * on this call. Without a cache hit, a command is built only when callback is non-null.
     * Otherwise null is returned and nothing is cached. Unknown names always return null.
     */
    fun getCommand(
        commandName: String,
        callback: ((List<Any?>) -> Unit)? = null,
        param: Any? = null,
        listenerId: Int? = null,
        next: ((List<Any?>) -> Unit)? = null
    ): Command? {
        when (commandName) {
            TCFCommand.PING.label -> {
                return if (ping !== null) ping else
                    if (callback != null) {
                        ping = PingCommand(callback, param, listenerId, next)
                        ping
                    } else {
                        null
                    }
            }
            TCFCommand.GET_TC_DATA.label -> {
                return if (tcData !== null) tcData else
                    if (callback != null) {
                        tcData = GetTCDataCommand(callback, param, listenerId, next)
                        tcData
                    } else {
                        null
                    }
            }
            TCFCommand.GET_IN_APP_TC_DATA.label -> {
                return if (inAppTCData !== null) inAppTCData else
                    if (callback != null) {
                        inAppTCData = GetInAppTCDataCommand(callback, param, listenerId, next)
                        inAppTCData
                    } else {
                        null
                    }
            }
            TCFCommand.GET_VENDOR_LIST.label -> {
                return if (vendorList !== null) vendorList else
                    if (callback != null) {
                        // The vendor list command is the only one built with the facade.
                        vendorList = GetVendorListCommand(callback, param, listenerId, next, tcfFacade)
                        vendorList
                    } else {
                        null
                    }
            }
            TCFCommand.ADD_EVENT_LISTENER.label -> {
                return if (addEventListener !== null) addEventListener else
                    if (callback != null) {
                        addEventListener = AddEventListenerCommand(callback, param, listenerId, next)
                        addEventListener
                    } else {
                        null
                    }
            }
            TCFCommand.REMOVE_EVENT_LISTENER.label -> {
                return if (removeEventListener !== null) removeEventListener else
                    if (callback != null) {
                        removeEventListener = RemoveEventListenerCommand(callback, param, listenerId, next)
                        removeEventListener
                    } else {
                        null
                    }
            }
            else -> {
                return null
            }
        }
    }
}
