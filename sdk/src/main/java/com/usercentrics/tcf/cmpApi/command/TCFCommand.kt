/*
 * The six CMP API commands, from ping to removeEventListener, each paired with its exact command
 * string.
 */
package com.usercentrics.tcf.cmpApi.command

/**
 * label is the command name of the IAB CMP API.
 */
enum class TCFCommand(val label: String) {
    PING("ping"),
    GET_TC_DATA("getTCData"),
    GET_IN_APP_TC_DATA("getInAppTCData"),
    GET_VENDOR_LIST("getVendorList"),
    ADD_EVENT_LISTENER("addEventListener"),
    REMOVE_EVENT_LISTENER("removeEventListener")
}
