/*
 * Drives the predefined consent UI's layer navigation and dismissal from data held in a
 * PredefinedUIHolder. Each first bind or navigation builds a fresh UCSecondLayerViewModelImpl from
 * the current uiData. That view model is passed to the single stored callback, tagged with null,
 * ENTER or BACK. The layer view model gets callbacks into this class for second-layer navigation,
 * back presses and data replacement. The mediator and the opt-out reference are shared across
 * rebuilds. Dismissal tears down shared dependencies before reporting the user response.
 */
package com.usercentrics.sdk.ui

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.usercentrics.sdk.PredefinedUIViewHandlers
import com.usercentrics.sdk.UsercentricsConsentUserResponse
import com.usercentrics.sdk.UsercentricsUISettings
import com.usercentrics.sdk.models.settings.PredefinedUILinkType
import com.usercentrics.sdk.predefinedUI.PredefinedUIConsentManager
import com.usercentrics.sdk.toUserResponse
import com.usercentrics.sdk.ui.mediators.CategoriesServicesMediator
import com.usercentrics.sdk.ui.secondLayer.UCSecondLayerViewModel
import com.usercentrics.sdk.ui.secondLayer.UCSecondLayerViewModelImpl
import com.usercentrics.sdk.ui.theme.UCThemeData
import com.usercentrics.sdk.v2.banner.model.PredefinedUIViewData
import java.util.concurrent.atomic.AtomicReference

internal class UCPredefinedUIViewModelImpl(
    private val context: Context,
    uiHolder: PredefinedUIHolder,
    private val predefinedUISettings: UsercentricsUISettings,
    override val theme: UCThemeData,
    initialOptOutToggleValue: Boolean? = null,
    private val onDismissView: (userResponse: UsercentricsConsentUserResponse) -> Unit
) : UCPredefinedUIViewModel {
    private val consentManager: PredefinedUIConsentManager = uiHolder.consentManager
    private val viewHandlers: PredefinedUIViewHandlers = uiHolder.viewHandlers
    private var uiData: PredefinedUIViewData = uiHolder.data
    /**
     * Null until the user touches the opt-out toggle, unless a first layer handed its value on. It
     * is shared by every rebuilt layer view model, so the value survives navigation.
     */
    private val optOutToggleValueRef = AtomicReference<Boolean>(initialOptOutToggleValue)
    private val categoriesServicesMediator = CategoriesServicesMediator()

    /**
     * Only the latest subscriber is kept; navigating before bindLayer still changes the settings
     * but notifies no one.
     */
    private var onUpdateCallback: ((viewModel: UCSecondLayerViewModel, event: LayerUpdateEvent?) -> Unit)? = null

    override fun bindLayer(onUpdate: (viewModel: UCSecondLayerViewModel, event: LayerUpdateEvent?) -> Unit) {
        onUpdateCallback = onUpdate
        onUpdate(buildLayerViewModel(), null)
    }

    private fun buildLayerViewModel(): UCSecondLayerViewModel {
        val settings = uiData.settings.layerSettings.get()
        return UCSecondLayerViewModelImpl(
            context,
            categoriesServicesMediator,
            consentManager,
            viewHandlers,
            settings,
            uiData.controllerId,
            predefinedUISettings,
            uiData.settings.internationalizationLabels,
            theme,
            optOutToggleValueRef,
            uiData.settings::isShowingSecondLayer,
            ::onNavigateToSecondLayer,
            { onBackPressed() },
            {
                // Replaces uiData so later rebuilds and back handling read the new settings, then
                // hands the new layer settings back to the caller.
                uiData = it
                it.settings.layerSettings.get()
            },
            onDismissView
        )
    }

    override fun onBackPressed(): Boolean {
        val optOutToggleValue = optOutToggleValueRef.get()
        val userHasInteractedWithToggle = (optOutToggleValue != null)
        // On the second layer, a back press steps to the first layer. On the first layer, a
        // touched toggle counts as a choice: true denies all and false accepts all. Otherwise the
        // banner is closed. The press is always reported as handled.
        if (uiData.settings.isShowingSecondLayer) {
            uiData.settings.showFirstLayer()
            onUpdateCallback?.invoke(buildLayerViewModel(), LayerUpdateEvent.BACK)
        } else if (userHasInteractedWithToggle) {
            onOkSettingsClick(optOutToggleValue)
        } else {
            onCloseClick()
        }
        return true
    }

    private fun onOkSettingsClick(optOutToggleValue: Boolean?) {
        val feedback = if (optOutToggleValue == true) {
            consentManager.denyAll(null)
        } else {
            consentManager.acceptAll(null)
        }
        dismissView(feedback.toUserResponse())
    }

    private fun onCloseClick() {
        val feedback = consentManager.close()
        dismissView(feedback.toUserResponse())
    }

    @VisibleForTesting
    internal fun onNavigateToSecondLayer(linkType: PredefinedUILinkType) {
        // Settings are switched first, since buildLayerViewModel reads the layer settings from
        // them.
        uiData.settings.showSecondLayer(linkType)
        onUpdateCallback?.invoke(buildLayerViewModel(), LayerUpdateEvent.ENTER)
    }

    private fun dismissView(userResponse: UsercentricsConsentUserResponse) {
        // Teardown runs before the callback, so shared dependencies are reset before the host
        // reacts to the response.
        tearDown()
        onDismissView(userResponse)
    }

    @VisibleForTesting
    internal fun tearDown() {
        PredefinedUIDependencyManager.tearDown()
        categoriesServicesMediator.reset()
    }
}
