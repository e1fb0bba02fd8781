/*
 * Sends string content to a named receiver on a named Unity game object.
 */
package com.usercentrics.sdk.unity.provider

interface UnityMessageSender {
    fun sendUnityMessage(gameObjectName: String, receiver: String, content: String)
}
