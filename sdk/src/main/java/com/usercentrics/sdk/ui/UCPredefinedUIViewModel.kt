/*
 * Contract the view delegate relies on: a theme, a layer-update subscription and back handling.
 */
package com.usercentrics.sdk.ui

import com.usercentrics.sdk.ui.secondLayer.UCSecondLayerViewModel
import com.usercentrics.sdk.ui.theme.UCThemeData

internal interface UCPredefinedUIViewModel {
    val theme: UCThemeData

    fun bindLayer(onUpdate: (viewModel: UCSecondLayerViewModel, event: LayerUpdateEvent?) -> Unit)

    fun onBackPressed(): Boolean
}
