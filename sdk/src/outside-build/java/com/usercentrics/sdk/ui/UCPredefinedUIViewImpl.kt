/*
 * Shows UI layers inside a UsercentricsPredefinedUI container, keeping one visible layer and a
 * stack of earlier ones for back navigation. Forward navigation builds and binds a new layer,
 * pushes the current one onto the stack and animates the swap. Back navigation pops a layer,
 * rebinds it with the given model and animates the reverse swap. Both paths go through showLayer,
 * the only place after init that reassigns currentLayer. An outgoing layer is removed from the
 * container only after its exit animation ends.
 */
package com.usercentrics.sdk.ui

import android.graphics.Color
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.usercentrics.sdk.UsercentricsPredefinedUI
import com.usercentrics.sdk.ui.extensions.popOrNull
import java.util.LinkedList

internal class UCPredefinedUIViewImpl(
    private val view: UsercentricsPredefinedUI,
    private val dismissView: (PredefinedUIResponse) -> Unit
) : UCPredefinedUIView {

    /**
     * Layers left behind by navigateForward, most recent at the head. They are detached from the
     * container once their exit animation ends, but kept here so navigateBack can add them again.
     */
    private val backLayerStack: LinkedList<UCLayer> = LinkedList()
    /**
     * Assigned in init to the first layer, so it always refers to an attached layer.
     */
    private var currentLayer: UCLayer

    init {
        val layer = UCLayer(view.context)
        view.addView(layer)
        currentLayer = layer
        view.setBackgroundColor(Color.WHITE)
    }

    override fun bindLayer(model: UCLayerPM) {
        currentLayer.bind(model)
    }

    override fun navigateForward(model: UCLayerPM) {
        val layerToEnter = UCLayer(view.context).apply {
            bind(model)
        }
        val layerToExit = currentLayer

        backLayerStack.push(layerToExit)
        showLayer(layerToExit, layerToEnter, LayerAnimation.ENTER)
    }

    /**
     * Returns false and changes nothing when popOrNull yields null, such as on the first layer
     * with an empty stack. Otherwise the popped layer is bound to the model and shown with the
     * back animation, and the exited layer is not kept anywhere.
     */
    override fun navigateBack(model: UCLayerPM): Boolean = popOrNull(backLayerStack)?.let { layerToEnter ->
        layerToEnter.bind(model)
        val layerToExit = currentLayer

        showLayer(layerToExit, layerToEnter, LayerAnimation.BACK)
        true
    } ?: false

    override fun dismissView(userResponse: PredefinedUIResponse) = dismissView.invoke(userResponse)

    private fun showLayer(layerToExit: UCLayer?, layerToEnter: UCLayer, animation: LayerAnimation) {
        layerToExit?.let { exitLayer(layerToExit, animation) }
        enterLayer(layerToEnter, animation)
        currentLayer = layerToEnter
    }

    private fun exitLayer(layer: UCLayer, animation: LayerAnimation) {
        when (animation) {
            LayerAnimation.NONE -> {}
            LayerAnimation.ENTER -> {
                AnimationUtils.loadAnimation(view.context, R.anim.uc_layer_enter_out).apply {
                    setAnimationListener(
                        AnimationEndCallback(layer) { exitedLayer ->
                            view.removeView(exitedLayer)
                        }
                    )
                    layer.startAnimation(this)
                }
            }
            LayerAnimation.BACK -> {
                AnimationUtils.loadAnimation(view.context, R.anim.uc_layer_exit_out).apply {
                    setAnimationListener(
                        AnimationEndCallback(layer) { exitedLayer ->
                            view.removeView(exitedLayer)
                        }
                    )
                    layer.startAnimation(this)
                }
            }
        }
    }

    private fun enterLayer(layer: UCLayer, animation: LayerAnimation) {
        // Adding before animating means the layer is attached when its animation starts. During a
        // swap the exiting layer is still attached until its own animation ends, so both are
        // briefly children of the container.
        view.addView(layer)

        when (animation) {
            LayerAnimation.NONE -> {}
            LayerAnimation.ENTER -> {
                AnimationUtils.loadAnimation(view.context, R.anim.uc_layer_enter_in).apply {
                    layer.startAnimation(this)
                }
            }
            LayerAnimation.BACK -> {
                AnimationUtils.loadAnimation(view.context, R.anim.uc_layer_exit_in).apply {
                    layer.startAnimation(this)
                }
            }
        }
    }

    private inner class AnimationEndCallback(
        private val layer: UCLayer,
        private val afterExitLayer: (UCLayer) -> Unit
    ) : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation?) {}

        override fun onAnimationStart(animation: Animation?) {}

        override fun onAnimationEnd(animation: Animation?) {
            // Removal is posted to the container's message queue rather than run inside the
            // listener callback, so the view hierarchy changes after the animation callback
            // returns.
            view.post { afterExitLayer(layer) }
        }
    }
}
