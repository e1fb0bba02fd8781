/*
 * Drives the shared layer view for both banner layers. It exposes settings, labels and card
 * content, and turns taps, link clicks and language changes into consent calls or navigation.
 * Content is built by a UCCardMapper over the mediator, so switch states survive a rebuild. The
 * opt-out value lives in an AtomicReference passed in from outside, and whether the second layer
 * is showing is asked through a callback each time. A language change loads data asynchronously
 * and replaces the state on the main thread before notifying the view. Every final action goes
 * through dismiss.
 */
package com.usercentrics.sdk.ui.secondLayer

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.usercentrics.sdk.PredefinedUIViewHandlers
import com.usercentrics.sdk.UsercentricsConsentUserResponse
import com.usercentrics.sdk.UsercentricsImage
import com.usercentrics.sdk.UsercentricsUISettings
import com.usercentrics.sdk.models.settings.PredefinedUIButtonType
import com.usercentrics.sdk.models.settings.PredefinedUILabels
import com.usercentrics.sdk.models.settings.PredefinedUILayerSettings
import com.usercentrics.sdk.models.settings.PredefinedUILink
import com.usercentrics.sdk.models.settings.PredefinedUILinkType
import com.usercentrics.sdk.predefinedUI.PredefinedUIConsentManager
import com.usercentrics.sdk.services.tcf.TCFDecisionUILayer
import com.usercentrics.sdk.toUserResponse
import com.usercentrics.sdk.ui.PredefinedUIDependencyManager
import com.usercentrics.sdk.ui.PredefinedUIResponse
import com.usercentrics.sdk.ui.UCLayerContentPM
import com.usercentrics.sdk.ui.components.UCTogglePM
import com.usercentrics.sdk.ui.components.cookie.UCCookiesDialog
import com.usercentrics.sdk.ui.components.cookie.UCCookiesDialogPM
import com.usercentrics.sdk.ui.extensions.addHttpsIfNeeded
import com.usercentrics.sdk.ui.extensions.copyToClipboard
import com.usercentrics.sdk.ui.mappers.UCCardMapper
import com.usercentrics.sdk.ui.mediators.CategoriesServicesMediator
import com.usercentrics.sdk.ui.theme.UCThemeData
import com.usercentrics.sdk.v2.banner.model.PredefinedUIViewData
import java.util.concurrent.atomic.AtomicReference

/**
 * controllerId is a var because a language change replaces it. The layerSettings and labels
 * parameters seed the overriding properties below.
 */
internal class UCSecondLayerViewModelImpl(
    private val context: Context,
    private val mediator: CategoriesServicesMediator,
    private val consentManager: PredefinedUIConsentManager,
    private val viewHandlers: PredefinedUIViewHandlers,
    layerSettings: PredefinedUILayerSettings,
    private var controllerId: String,
    private val predefinedUISettings: UsercentricsUISettings,
    labels: PredefinedUILabels,
    override val theme: UCThemeData,
    private val optOutToggleValueRef: AtomicReference<Boolean>,
    private val isShowingSecondLayer: () -> Boolean,
    private val onNavigateToSecondLayer: (PredefinedUILinkType) -> Unit,
    private val onBackPressed: () -> Unit,
    private val onLanguageChanged: (PredefinedUIViewData) -> PredefinedUILayerSettings,
    private val onDismissView: (UsercentricsConsentUserResponse) -> Unit
) : UCSecondLayerViewModel {

    /**
     * Posts language-change results onto the main thread, where the view reads the new properties.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Does nothing until the view registers a listener, and only the last listener set is kept.
     */
    private var onUpdate: () -> Unit = {}

    override var layerSettings: PredefinedUILayerSettings = layerSettings
        private set
    override var labels: PredefinedUILabels = labels
        private set
    /**
     * Declared after layerSettings and labels because buildContent reads them, and Kotlin runs
     * property initialisers in declaration order.
     */
    override var content: UCLayerContentPM = buildContent()
        private set

    override val customLogo: UsercentricsImage?
        get() = predefinedUISettings.customLogo

    /**
     * A new toggle model is built on every read. The shared reference wins, and the footer's
     * initial value is used while the reference holds null.
     */
    override val optOutToggle: UCTogglePM?
        get() = layerSettings.footerSettings.optOutToggle?.let {
            UCTogglePM(
                initialStatus = optOutToggleValueRef.get() ?: layerSettings.footerSettings.optOutToggleInitialValue,
                isEnabled = true,
                group = null,
                label = it.label
            )
        }

    override val canNavigateBack: Boolean
        get() = isShowingSecondLayer()

    /**
     * The close button shows when the host asks for it, or on the second layer when the theme
     * enables it. A null theme value counts as false.
     */
    override val showCloseButton: Boolean
        get() = predefinedUISettings.showCloseButton || (isShowingSecondLayer() && theme.showSecondLayerCloseButton == true)

    override fun setOnUpdateListener(onUpdate: () -> Unit) {
        this.onUpdate = onUpdate
    }

    override fun onBackPressed() {
        onBackPressed.invoke()
    }

    override fun onClosePressed() {
        dismiss(consentManager.close())
    }

    override fun onLinkClick(link: PredefinedUILink) {
        when (link.linkType) {
            // A null URL becomes empty, which openUrl rejects and logs.
            PredefinedUILinkType.URL -> openUrl(link.url.orEmpty())
            PredefinedUILinkType.MANAGE_SETTINGS, PredefinedUILinkType.VENDOR_LIST -> onNavigateToSecondLayer(link.linkType)
        }
    }

    /**
     * The new data starts on its first layer; a user on the second layer stays there.
     */
    override fun onSelectLanguage(selectedLanguage: String) {
        // Captured before the asynchronous call, so the result is handled for the layer that was
        // showing when the language was picked.
        val wasShowingSecondLayer = isShowingSecondLayer()
        viewHandlers.updateLanguage(
            selectedLanguage,
            { data ->
                mainHandler.post {
                    if (wasShowingSecondLayer) {
                        // Called on the new settings before onLanguageChanged reads them.
                        data.settings.showSecondLayer(PredefinedUILinkType.MANAGE_SETTINGS)
                    }
                    // buildContent reads layerSettings, labels and controllerId, so all three must
                    // be replaced before the content is rebuilt.
                    layerSettings = onLanguageChanged(data)
                    labels = data.settings.internationalizationLabels
                    controllerId = data.controllerId
                    content = buildContent()
                    // Called last, so the view renders only once every property holds the new
                    // language. On error nothing changes apart from the log entry.
                    onUpdate()
                }
            },
            { error -> PredefinedUIDependencyManager.logger.error("Error when changing the language to <$selectedLanguage>", error.exception) }
        )
    }

    override fun onButtonClick(type: PredefinedUIButtonType) {
        when (type) {
            // The TCF layer passed is the one showing at the moment of the tap.
            PredefinedUIButtonType.ACCEPT_ALL -> dismiss(consentManager.acceptAll(decisionLayer()))
            PredefinedUIButtonType.DENY_ALL -> dismiss(consentManager.denyAll(decisionLayer()))
            // Only save passes the mediator's collected decisions, and they are read before
            // dismiss resets the mediator.
            PredefinedUIButtonType.SAVE_SETTINGS -> dismiss(consentManager.save(decisionLayer(), mediator.getUserDecisions()))
            // OK passes no layer. A reference that is still null counts as off, so OK accepts all.
            PredefinedUIButtonType.OK -> dismiss(
                if (optOutToggleValueRef.get() == true) consentManager.denyAll(null) else consentManager.acceptAll(null)
            )
            PredefinedUIButtonType.MANAGE_SETTINGS -> onNavigateToSecondLayer(PredefinedUILinkType.MANAGE_SETTINGS)
        }
    }

    override fun onOptOutSwitchChanged(state: Boolean) {
        optOutToggleValueRef.set(state)
    }

    private fun decisionLayer(): TCFDecisionUILayer =
        if (isShowingSecondLayer()) TCFDecisionUILayer.SECOND_LAYER else TCFDecisionUILayer.FIRST_LAYER

    private fun dismiss(response: PredefinedUIResponse) {
        // The response was built before this runs, so resetting the mediator loses no decision.
        // The next mapping then starts from fresh groups.
        mediator.reset()
        PredefinedUIDependencyManager.tearDown()
        onDismissView(response.toUserResponse())
    }

    /**
     * Each call makes a new mapper with the current labels. The copy callback reads controllerId
     * only when tapped, so it copies the latest ID.
     */
    private fun buildContent(): UCLayerContentPM = UCCardMapper(
        labels = labels,
        mediator = mediator,
        onOpenUrl = ::openUrl,
        onShowCookies = ::showCookiesDialog,
        onCopyControllerId = { context.copyToClipboard(controllerId, labels.general.controllerId) }
    ).map(layerSettings.contentSettings)

    private fun openUrl(url: String) {
        try {
            // A blank URL throws here and lands in the catch, so it is logged and nothing opens.
            require(url.isNotBlank()) { "Empty URL" }
            // addHttpsIfNeeded runs before parsing. The extra gives the browser this app's package
            // name as its application ID.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url.addHttpsIfNeeded()))
                .putExtra("com.android.browser.application_id", context.packageName)
            // Android needs FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
            // is not an activity.
            if (context.findActivity() == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        } catch (error: Throwable) {
            PredefinedUIDependencyManager.logger.error("Error when opening URL<$url>", error)
        }
    }

    private fun showCookiesDialog(model: UCCookiesDialogPM) {
        val activity = context.findActivity()
        // Showing the dialog needs a FragmentActivity's fragment manager; without one the dialog
        // is skipped and the problem logged.
        if (activity == null) {
            PredefinedUIDependencyManager.logger.error("The storage information needs a FragmentActivity", null)
            return
        }
        UCCookiesDialog
            .newInstance(model, theme, labels.cookieInformation)
            .show(activity.supportFragmentManager, UCCookiesDialog::class.simpleName)
    }

    /**
     * Unwraps ContextWrapper layers one at a time until it reaches a FragmentActivity or a context
     * that is not a wrapper. tailrec turns the recursion into a loop.
     */
    private tailrec fun Context.findActivity(): FragmentActivity? = when (this) {
        is FragmentActivity -> this
        is ContextWrapper -> baseContext.findActivity()
        else -> null
    }
}
