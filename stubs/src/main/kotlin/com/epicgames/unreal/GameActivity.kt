// Stand-in for the Unreal engine's game activity (com.epicgames.unreal.GameActivity): only the
// static nativeSendMessage that the SDK's Unreal bridge reaches by reflection, which in a game is
// the engine plugin's native entry. It records every message.
package com.epicgames.unreal

import java.util.Collections

class GameActivity private constructor() {

    data class Message(val handlerName: String, val content: String)

    companion object {
        /** Every message received, oldest first. */
        @JvmField
        val messages: MutableList<Message> = Collections.synchronizedList(mutableListOf())

        @JvmStatic
        fun nativeSendMessage(handlerName: String, content: String) {
            messages.add(Message(handlerName, content))
        }
    }
}
