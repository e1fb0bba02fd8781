/*
 * Each call to provide returns a new sender that reaches Unity through reflection.
 */
package com.usercentrics.sdk.unity.provider

class UnityMessageProvider {

    fun provide(): UnityMessageSender {
        return UnityMessageSenderImpl()
    }

}
