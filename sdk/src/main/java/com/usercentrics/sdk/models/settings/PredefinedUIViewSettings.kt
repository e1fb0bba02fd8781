/*
 * Keeps the shown layer in an AtomicReference, so a switch made on one thread is seen by readers
 * on other threads.
 */
package com.usercentrics.sdk.models.settings

import java.util.concurrent.atomic.AtomicReference

/**
 * The model of the predefined UI. It starts on the first layer; a view with one layer (GDPR, CCPA)
 * has no second layer and stays on the first one, where a link only selects the tab.
 */
class PredefinedUIViewSettings(
    val customization: PredefinedUICustomization,
    labels: PredefinedUILabels,
    private val firstLayer: PredefinedUILayerSettings,
    private val secondLayer: PredefinedUILayerSettings? = null
) {
    val internationalizationLabels: PredefinedUILabels = labels

    val layerSettings: AtomicReference<PredefinedUILayerSettings> = AtomicReference(firstLayer)

    /**
     * The layers are compared by identity, so without a second layer this stays false even after
     * showSecondLayer.
     */
    val isShowingSecondLayer: Boolean
        get() = secondLayer != null && layerSettings.get() === secondLayer

    fun showFirstLayer() {
        layerSettings.set(firstLayer)
    }

    fun showSecondLayer(link: PredefinedUILinkType) {
        val layer = secondLayer ?: firstLayer
        layer.openLink(link)
        // The layer is published only after openLink, so a reader never sees it before the link is
        // applied.
        layerSettings.set(layer)
    }
}
