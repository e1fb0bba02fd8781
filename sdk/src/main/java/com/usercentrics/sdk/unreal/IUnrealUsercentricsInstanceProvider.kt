/*
 * Supplies the Unreal bridge with the UsercentricsSDK instance it works on.
 */
package com.usercentrics.sdk.unreal

import com.usercentrics.sdk.UsercentricsSDK

internal interface IUnrealUsercentricsInstanceProvider {
    fun provide(): UsercentricsSDK
}
