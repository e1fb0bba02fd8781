/*
 * Supplies the Unity bridge with the UsercentricsSDK instance it works on.
 */
package com.usercentrics.sdk.unity

import com.usercentrics.sdk.UsercentricsSDK

internal interface IUnityUsercentricsInstanceProvider {
    fun provide(): UsercentricsSDK
}
