/*
 * Shows the consent banner in a Dialog and reports the user's answer once. show() gathers what a
 * showing needs (the SDK instance, the UI holder, the CCPA flag) into a Session, and any failure
 * there answers null straight away. The Session owns the dialog and its FrameLayout root; each
 * layer it shows replaces the root's content, and the view models call back through
 * UCBannerCoordinator to open links, move to the second layer or finish. UCTheme and
 * PredefinedUIDependencyManager are global: they are set up for each showing and torn down by
 * finishCMP before it calls back.
 */
package com.usercentrics.sdk

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.WindowManager
import android.widget.FrameLayout
import com.usercentrics.sdk.models.common.UsercentricsVariant
import com.usercentrics.sdk.models.settings.LeanBannerButtonLabels
import com.usercentrics.sdk.models.settings.PredefinedUILinkType
import com.usercentrics.sdk.models.settings.PredefinedUIVariant
import com.usercentrics.sdk.ui.PredefinedUIDependencyManager
import com.usercentrics.sdk.ui.PredefinedUIHolder
import com.usercentrics.sdk.ui.R
import com.usercentrics.sdk.ui.UCPredefinedUIViewModelImpl
import com.usercentrics.sdk.ui.banner.SecondLayerInitialState
import com.usercentrics.sdk.ui.banner.UCBannerCoordinator
import com.usercentrics.sdk.ui.banner.UCLeanBannerView
import com.usercentrics.sdk.ui.banner.UCLeanBannerViewModelImpl
import com.usercentrics.sdk.ui.extensions.addHttpsIfNeeded
import com.usercentrics.sdk.ui.extensions.dpToPx
import com.usercentrics.sdk.ui.firstLayer.UCFirstLayerView
import com.usercentrics.sdk.ui.firstLayer.UCFirstLayerViewModelImpl
import com.usercentrics.sdk.ui.theme.UCTheme
import com.usercentrics.sdk.ui.theme.UCThemeData

/**
 * Shows the consent banner in a window over [context] (an Activity) once the SDK is ready. Call it
 * on the main thread; the callback runs once, with the user's response, or with null when the SDK
 * has no UI data to show.
 */
class UsercentricsBanner @JvmOverloads constructor(
    private val context: Context,
    private val settings: BannerSettings? = null
) {

    fun showFirstLayer(callback: (UsercentricsConsentUserResponse?) -> Unit) {
        show(callback) { showFirstLayer() }
    }

    fun showSecondLayer(callback: (UsercentricsConsentUserResponse?) -> Unit) {
        show(callback) { showFullCMP(PredefinedUILinkType.MANAGE_SETTINGS) }
    }

    /**
     * Answers null when the SDK is not initialized, has no UI data or the window cannot be shown.
     */
    private fun show(callback: (UsercentricsConsentUserResponse?) -> Unit, showLayer: Session.() -> Unit) {
        // Everything up to and including building the Session, whose init sets up the dialog, sits
        // in this try, so any failure answers null without showing a dialog or logging an error.
        val session = try {
            val sdk = Usercentrics.getInstance()
            settings?.variantName?.let { sdk.setABTestingVariant(it) }
            val factory = sdk.getUIFactoryHolder(context, PredefinedUIVariant.FULL_CMP)
            // get() is null once the referent is gone; checkNotNull then throws
            // IllegalStateException, caught below.
            val application = checkNotNull(factory.uiApplication.get()) { LOAD_ERROR }
            val holder = checkNotNull(factory.uiHolder.get()) { LOAD_ERROR }
            // Booted before any layer is built; finishCMP tears it down again.
            PredefinedUIDependencyManager.boot(application)
            Session(holder, sdk.getCMPData().activeVariant == UsercentricsVariant.CCPA, callback)
        } catch (e: Exception) {
            callback(null)
            return
        }
        try {
            // A layer that fails to build is logged and finished with null, so the callback still
            // runs and the dialog does not stay open.
            session.showLayer()
        } catch (e: Exception) {
            PredefinedUIDependencyManager.logger.error(SHOW_ERROR, e)
            session.finishCMP(null)
        }
    }

    /**
     * One showing of the banner: its window, the layer on display and what back does there.
     */
    private inner class Session(
        private val holder: PredefinedUIHolder,
        private val isCCPA: Boolean,
        private val callback: (UsercentricsConsentUserResponse?) -> Unit
    ) : UCBannerCoordinator {
        /**
         * Initializers run in order and depend on it: theme must exist before uiSettings reads its
         * close-button choice, and the dialog before root takes its context.
         */
        private val general = settings?.generalStyleSettings
        private val firstLayerStyle = settings?.firstLayerStyleSettings
        private val viewSettings = holder.data.settings
        private val theme = UCThemeData.createFrom(viewSettings.customization, general)
        /**
         * The banner's own showCloseButton wins, then the theme's, then false.
         */
        private val uiSettings = settings.toUISettings(
            settings?.secondLayerStyleSettings?.showCloseButton ?: theme.showSecondLayerCloseButton ?: false
        )
        private val dialog = Dialog(context, R.style.Theme_Usercentrics)
        private val root = FrameLayout(dialog.context)
        private var onBackPressed: () -> Unit = {}
        /**
         * Set by the first finishCMP so the callback runs at most once.
         */
        private var finished = false

        init {
            // The holder outlives a banner, so a new one starts from the first layer.
            viewSettings.showFirstLayer()
            // Clears any theme a previous banner left before building this one's.
            UCTheme.tearDown()
            UCTheme.init(viewSettings.customization, uiSettings.customFont, uiSettings.customLogo)

            dialog.setContentView(root)
            // Not cancelable, so neither back nor an outside touch can dismiss the dialog without
            // an answer; back goes through the key listener instead.
            dialog.setCancelable(false)
            dialog.setOnKeyListener { _, keyCode, event ->
                val isBack = keyCode == KeyEvent.KEYCODE_BACK
                // Only the key-up acts, so one press triggers once; every back event is reported
                // as handled, and when androidDisableSystemBackButton is true the press has no
                // effect at all.
                if (isBack && event.action == KeyEvent.ACTION_UP && general?.androidDisableSystemBackButton != true) {
                    onBackPressed()
                }
                isBack
            }
            // A transparent, full-size window lets the root's own background paint the overlay or
            // layer color across the screen.
            dialog.window?.apply {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                setLayout(MATCH_PARENT, MATCH_PARENT)
                general?.androidStatusBarColor?.let { statusBarColor = it }
                if (general?.androidWindowFullscreen == true) addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        }

        fun showFirstLayer() {
            // Without a layout, the first layer is a popup at the bottom.
            val layout = firstLayerStyle?.layout ?: UsercentricsLayout.Popup(PopupPosition.BOTTOM)
            val layerSettings = viewSettings.layerSettings.get()
            val labels = viewSettings.internationalizationLabels
            // FullLight gets the lean banner, labelled from the footer buttons and the read-more
            // text; every other layout gets the standard first layer, with rounded corners except
            // in Full.
            val view = if (layout is UsercentricsLayout.FullLight) {
                val buttonLabels = LeanBannerButtonLabels.from(layerSettings.footerSettings.buttons.flatten(), labels.general.readMore)
                UCLeanBannerView(
                    dialog.context,
                    UCLeanBannerViewModelImpl(
                        layout, layerSettings, holder.consentManager, buttonLabels, UCTheme.get(),
                        firstLayerStyle ?: FirstLayerStyleSettings(), this
                    )
                )
            } else {
                val viewModel = UCFirstLayerViewModelImpl(
                    layerSettings = layerSettings,
                    consentManager = holder.consentManager,
                    settings = firstLayerStyle,
                    theme = theme,
                    customization = viewSettings.customization,
                    labels = labels,
                    customLogo = uiSettings.customLogo,
                    isCCPA = isCCPA,
                    legalLinksSettings = general?.legalLinksSettings,
                    showCloseButton = uiSettings.showCloseButton,
                    coordinator = this
                )
                UCFirstLayerView(dialog.context, theme, viewModel, roundedCorners = layout !is UsercentricsLayout.Full)
            }
            show(view, layout)
            // Back on the first layer finishes with the consent manager's close() response.
            onBackPressed = { finishCMP(UsercentricsConsentUserResponse.from(holder.consentManager.close())) }
        }

        /**
         * The full CMP on its first layer, or already moved on to the second for a [link], with the
         * opt-out switch at [optOutToggleValue] when the first layer handed one on.
         */
        @Suppress("DEPRECATION")
        fun showFullCMP(link: PredefinedUILinkType?, optOutToggleValue: Boolean? = null) {
            // Each call builds a fresh full CMP view and view model; the view model's finish path
            // goes straight to finishCMP.
            val predefinedUI = UsercentricsPredefinedUI(dialog.context, uiSettings)
            val viewModel = UCPredefinedUIViewModelImpl(dialog.context, holder, uiSettings, theme, optOutToggleValue) { finishCMP(it) }
            predefinedUI.bindViewModel(viewModel)
            link?.let { viewModel.onNavigateToSecondLayer(it) }
            show(predefinedUI, UsercentricsLayout.Full)
            onBackPressed = { predefinedUI.onBackPressed() }
        }

        private fun show(view: View, layout: UsercentricsLayout) {
            // Example: Popup(CENTER) gets wrap-content height, centered gravity, 16 dp margins and
            // the overlay color behind it; Full gets full height, no margins and the layer
            // background, white when the theme has none.
            val isFull = layout is UsercentricsLayout.Full || layout is UsercentricsLayout.FullLight
            val position = (layout as? UsercentricsLayout.Popup)?.position
            val margin = if (position != null) dpToPx(POPUP_MARGIN_DP, context) else 0
            // Replaces whatever layer was shown, so moving from the first to the second layer
            // never stacks views.
            root.removeAllViews()
            root.setBackgroundColor(
                if (isFull) theme.colorPalette.layerBackgroundColor ?: Color.WHITE
                else firstLayerStyle?.overlayColor ?: DEFAULT_OVERLAY_COLOR
            )
            val params = FrameLayout.LayoutParams(
                MATCH_PARENT,
                if (isFull) MATCH_PARENT else WRAP_CONTENT,
                if (position == PopupPosition.CENTER) Gravity.CENTER else Gravity.BOTTOM
            ).apply { setMargins(margin, margin, margin, margin) }
            root.addView(view, params)
            // The dialog is shown once; later layer changes only swap the root's content.
            if (!dialog.isShowing) dialog.show()
        }

        override fun navigateToUrl(url: String?) {
            // Null or blank links are ignored; a link no app can open is logged rather than
            // thrown.
            if (url.isNullOrBlank()) return
            runCatching {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url.addHttpsIfNeeded())))
            }.onFailure {
                PredefinedUIDependencyManager.logger.error("Error when opening the link <$url>", it)
            }
        }

        override fun navigateToSecondLayer(initialState: SecondLayerInitialState) {
            // Carries the first layer's CCPA toggle value into the second layer.
            showFullCMP(PredefinedUILinkType.MANAGE_SETTINGS, initialState.ccpaToggleValue)
        }

        override fun navigateToFullCMP() {
            showFullCMP(null)
        }

        override fun finishCMP(response: UsercentricsConsentUserResponse?) {
            // Teardown happens before the callback, so a banner shown from inside the callback
            // sets up its global state after this one's is cleared.
            if (finished) return
            finished = true
            if (dialog.isShowing) dialog.dismiss()
            UCTheme.tearDown()
            PredefinedUIDependencyManager.tearDown()
            callback(response)
        }

        /**
         * The full CMP keeps its own toggle and tab state while it is shown, so there is nothing to
         * restore from a snapshot.
         */
        override fun onSecondLayerStateSnapshot(state: SecondLayerInitialState) = Unit
    }

    private companion object {
        const val LOAD_ERROR = "The banner has no data to show: is the SDK initialized and ready?"
        const val SHOW_ERROR = "The banner could not be shown"
        const val POPUP_MARGIN_DP = 16
        const val DEFAULT_OVERLAY_COLOR = 0x66000000
    }
}
