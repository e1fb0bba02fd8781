/*
 * Contract for a view that shows UI layers, navigates between them and dismisses itself.
 */
package com.usercentrics.sdk.ui

internal interface UCPredefinedUIView {
    fun bindLayer(model: UCLayerPM)
    fun navigateForward(model: UCLayerPM)
    fun navigateBack(model: UCLayerPM): Boolean
    fun dismissView(userResponse: PredefinedUIResponse)
}
