/*
 * Declares the callbacks the banner uses to leave its current screen: open a URL, open the second
 * layer or the full CMP, or finish with a response.
 */
package com.usercentrics.sdk.ui.banner

import com.usercentrics.sdk.UsercentricsConsentUserResponse

internal interface UCBannerCoordinator {
    fun navigateToUrl(url: String?)
    fun navigateToSecondLayer(initialState: SecondLayerInitialState)
    fun navigateToFullCMP()
    fun finishCMP(response: UsercentricsConsentUserResponse?)
    /**
     * Takes the same type that navigateToSecondLayer accepts, so a snapshot can be passed back
     * there unchanged.
     */
    fun onSecondLayerStateSnapshot(state: SecondLayerInitialState)
}
