/*
 * Sends messages to Unity by calling the player's static UnitySendMessage method, which is looked
 * up by reflection the first time a message is sent.
 */
package com.usercentrics.sdk.unity.provider

import java.lang.reflect.Method

class UnityMessageSenderImpl : UnityMessageSender {

    private val UNITY_PLAYER_CLASS_NAME = "com.unity3d.player.UnityPlayer"
    private val UNITY_PLAYER_SEND_MESSAGE_METHOD = "UnitySendMessage"

    /**
     * The lookup runs only on first access; if the class or method cannot be found, that send
     * throws, and the lookup runs again on the next access.
     */
    private val sendMessageMethod: Method by lazy {
        Class.forName(UNITY_PLAYER_CLASS_NAME)
            .getMethod(
                UNITY_PLAYER_SEND_MESSAGE_METHOD,
                String::class.java,
                String::class.java,
                String::class.java
            )
    }

    override fun sendUnityMessage(gameObjectName: String, receiver: String, content: String) {
        // The receiver is null because the method is static; the arguments go in the order game
        // object, receiver, content.
        sendMessageMethod.invoke(null, gameObjectName, receiver, content)
    }

}
