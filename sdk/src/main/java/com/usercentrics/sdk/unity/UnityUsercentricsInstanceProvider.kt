/*
 * Answers every provide call with UsercentricsInternal.getInstance(), the instance source for the
 * Unity bridge.
 */
package com.usercentrics.sdk.unity

import com.usercentrics.sdk.UsercentricsInternal
import com.usercentrics.sdk.UsercentricsSDK

internal class UnityUsercentricsInstanceProvider : IUnityUsercentricsInstanceProvider {
    override fun provide(): UsercentricsSDK = UsercentricsInternal.getInstance()
}
