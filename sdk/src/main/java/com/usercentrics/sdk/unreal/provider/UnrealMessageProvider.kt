/*
 * Creates the UnrealMessageSender used to deliver messages to the Unreal game.
 */
package com.usercentrics.sdk.unreal.provider

class UnrealMessageProvider {

    /**
     * Each call returns a new sender, so each one repeats the reflective method lookup.
     */
    fun provide(): UnrealMessageSender {
        return UnrealMessageSenderImpl()
    }
}
