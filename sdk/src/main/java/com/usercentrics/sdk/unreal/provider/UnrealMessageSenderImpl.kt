/*
 * Forwards messages to Unreal through a static method found by reflection.
 */
package com.usercentrics.sdk.unreal.provider

import java.lang.reflect.Method

/**
 * Delivers to the engine's game activity, whose plugin part declares the static native
 * nativeSendMessage(handlerName, content) that forwards the message to the game.
 */
class UnrealMessageSenderImpl : UnrealMessageSender {

    /**
     * The lookup runs on the first send. If the class or method is missing, that send throws, and
     * lazy tries the lookup again on the next call.
     */
    private val sendMessageMethod: Method by lazy {
        Class.forName(UNREAL_ACTIVITY_CLASS_NAME)
            .getMethod(UNREAL_SEND_MESSAGE_METHOD, String::class.java, String::class.java)
    }

    override fun sendUnrealMessage(handlerName: String, content: String) {
        // The receiver is null because the method is static.
        sendMessageMethod.invoke(null, handlerName, content)
    }

    private companion object {
        const val UNREAL_ACTIVITY_CLASS_NAME = "com.epicgames.unreal.GameActivity"
        const val UNREAL_SEND_MESSAGE_METHOD = "nativeSendMessage"
    }
}
