/*
 * Answers every provide call with UsercentricsInternal.getInstance(), the instance source for the
 * Unreal bridge.
 */
package com.usercentrics.sdk.unreal

import com.usercentrics.sdk.UsercentricsInternal
import com.usercentrics.sdk.UsercentricsSDK

internal class UnrealUsercentricsInstanceProvider : IUnrealUsercentricsInstanceProvider {
    override fun provide(): UsercentricsSDK = UsercentricsInternal.getInstance()
}
