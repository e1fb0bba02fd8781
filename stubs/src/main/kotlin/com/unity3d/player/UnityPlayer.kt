// Stand-in for the Unity engine's player class (com.unity3d.player.UnityPlayer): only the static
// UnitySendMessage that the SDK's Unity bridge reaches by reflection. It records every message.
package com.unity3d.player

import java.util.Collections

class UnityPlayer private constructor() {

    data class Message(val gameObject: String, val method: String, val message: String)

    companion object {
        /** Every message received, oldest first. */
        @JvmField
        val messages: MutableList<Message> = Collections.synchronizedList(mutableListOf())

        /**
         * Only records the message, while Unity's version delivers it to the game object.
         */
        @JvmStatic
        fun UnitySendMessage(gameObject: String, method: String, message: String) {
            messages.add(Message(gameObject, method, message))
        }
    }
}
