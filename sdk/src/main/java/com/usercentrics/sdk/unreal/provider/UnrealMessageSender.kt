/*
 * Sends string content to a named handler on the Unreal side.
 */
package com.usercentrics.sdk.unreal.provider

interface UnrealMessageSender {
    fun sendUnrealMessage(handlerName: String, content: String)
}
