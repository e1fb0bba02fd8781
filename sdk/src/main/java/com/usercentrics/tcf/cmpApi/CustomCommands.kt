/*
 * Maps command names to handlers that CallResponder prefers over its built-in commands.
 */
package com.usercentrics.tcf.cmpApi

data class CustomCommands(
    var commands: Map<String, Callback>
)
