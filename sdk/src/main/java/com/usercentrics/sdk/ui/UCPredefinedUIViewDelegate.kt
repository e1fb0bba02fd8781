/*
 * Hosts a stack of second-layer views inside the predefined UI container and swaps them with
 * animations as the view model reports layer changes. On construction it paints the container
 * white, adds one layer view, and subscribes to the view model. A null event rebinds the visible
 * view. ENTER builds a new view and pushes the old one onto the back stack. BACK pops a stacked
 * view, rebinds it and shows it. Outgoing views leave the container only after their exit
 * animation ends.
 */
package com.usercentrics.sdk.ui

import android.graphics.Color
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.annotation.VisibleForTesting
import com.usercentrics.sdk.UsercentricsPredefinedUI
import com.usercentrics.sdk.ui.extensions.popOrNull
import com.usercentrics.sdk.ui.secondLayer.UCSecondLayerViewModel
import java.util.LinkedList

internal class UCPredefinedUIViewDelegate(
    private val view: UsercentricsPredefinedUI,
    private val viewModel: UCPredefinedUIViewModel
) {
    /**
     * Views left behind by forward navigation, most recent first, since push and pop both work at
     * the head of the list.
     */
    private val backLayerStack = LinkedList<UCSecondLayerView>()
    /**
     * Added to the container before the init block runs, so the first bindLayer callback already
     * has a view to fill.
     */
    private var currentLayer = UCSecondLayerView(view.context, viewModel.theme).also {
        view.addView(it)
    }

    init {
        view.setBackgroundColor(Color.WHITE)

        viewModel.bindLayer { layerViewModel, event ->
            when (event) {
                null -> {
                    bindLayer(layerViewModel)
                }
                LayerUpdateEvent.ENTER -> {
                    navigateForward(layerViewModel)
                }
                LayerUpdateEvent.BACK -> {
                    navigateBack(layerViewModel)
                }
            }
        }
    }

    @VisibleForTesting
    internal fun bindLayer(layerViewModel: UCSecondLayerViewModel) {
        currentLayer.bindViewModel(layerViewModel)
    }

    @VisibleForTesting
    internal fun navigateForward(layerViewModel: UCSecondLayerViewModel) {
        val layerToEnter = UCSecondLayerView(view.context, viewModel.theme).apply {
            bindViewModel(layerViewModel)
        }

        val layerToExit: UCSecondLayerView? = currentLayer
        layerToExit?.also {
            backLayerStack.push(it)
        }

        showLayer(layerToExit, layerToEnter, LayerUpdateEvent.ENTER)
    }

    @VisibleForTesting
    internal fun navigateBack(layerViewModel: UCSecondLayerViewModel): Boolean {
        // Returns false without touching any view when nothing is stacked, for example on BACK
        // while the first layer is shown.
        val layerToEnter = backLayerStack.popOrNull() ?: return false
        layerToEnter.bindViewModel(layerViewModel)

        showLayer(currentLayer, layerToEnter, LayerUpdateEvent.BACK)

        return true
    }

    private fun showLayer(
        layerToExit: UCSecondLayerView?,
        layerToEnter: UCSecondLayerView,
        animation: LayerUpdateEvent
    ) {
        layerToExit?.also { exitLayer(it, animation) }
        enterLayer(layerToEnter, animation)
        // Updated after both animations start, so later navigation exits this view and not the one
        // still animating out.
        currentLayer = layerToEnter
    }

    private fun exitLayer(layer: UCSecondLayerView, animation: LayerUpdateEvent) {
        when (animation) {
            LayerUpdateEvent.ENTER -> {
                AnimationUtils.loadAnimation(view.context, R.anim.uc_layer_enter_out).apply {
                    setAnimationListener(AnimationEndCallback(layer) { view.removeView(it) })
                }.also {
                    layer.startAnimation(it)
                }
            }
            LayerUpdateEvent.BACK -> {
                AnimationUtils.loadAnimation(view.context, R.anim.uc_layer_exit_out).apply {
                    setAnimationListener(AnimationEndCallback(layer) { view.removeView(it) })
                }.also {
                    layer.startAnimation(it)
                }
            }
        }
    }

    private fun enterLayer(layer: UCSecondLayerView, animation: LayerUpdateEvent) {
        // The entering view is added on top of the exiting one, which stays attached until its
        // exit animation ends.
        view.addView(layer)
        when (animation) {
            LayerUpdateEvent.ENTER -> {
                layer.startAnimation(AnimationUtils.loadAnimation(view.context, R.anim.uc_layer_enter_in))
            }
            LayerUpdateEvent.BACK -> {
                layer.startAnimation(AnimationUtils.loadAnimation(view.context, R.anim.uc_layer_exit_in))
            }
        }
    }

    private inner class AnimationEndCallback(
        private val layer: UCSecondLayerView,
        private val afterExitLayer: (layer: UCSecondLayerView) -> Unit
    ) : Animation.AnimationListener {

        override fun onAnimationStart(animation: Animation?) {}

        override fun onAnimationRepeat(animation: Animation?) {}

        override fun onAnimationEnd(animation: Animation?) {
            // Posting defers the removal to a later turn of the message queue instead of changing
            // children from inside the animation callback.
            view.post {
                afterExitLayer(layer)
            }
        }
    }
}
