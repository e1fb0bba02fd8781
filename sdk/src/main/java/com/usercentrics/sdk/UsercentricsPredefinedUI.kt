/*
 * Shows the full consent UI as a FrameLayout and reports the user's response through a callback.
 * Settings come from XML attributes (close button, logo, font and font size) or from an object
 * passed in code, with defaults when absent. After construction the caller must invoke load. It
 * fetches the UI holders from the Usercentrics singleton and boots the dependency manager. It then
 * builds theme data from the remote customization plus the custom font, and binds a new view model
 * to this view through a delegate. Back presses are forwarded to that view model once it is bound.
 */
package com.usercentrics.sdk

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.annotation.AttrRes
import androidx.core.content.res.ResourcesCompat

import com.usercentrics.sdk.models.settings.PredefinedUIVariant
import com.usercentrics.sdk.predefinedUI.PredefinedUIApplication
import com.usercentrics.sdk.ui.PredefinedUIDependencyManager
import com.usercentrics.sdk.ui.PredefinedUIHolder
import com.usercentrics.sdk.ui.R
import com.usercentrics.sdk.ui.UCPredefinedUIViewDelegate
import com.usercentrics.sdk.ui.UCPredefinedUIViewModel
import com.usercentrics.sdk.ui.UCPredefinedUIViewModelImpl
import com.usercentrics.sdk.ui.extensions.pxToSp
import com.usercentrics.sdk.ui.extensions.themed
import com.usercentrics.sdk.ui.theme.UCThemeData

/**
 * An [ViewGroup] class to show and manage user’s CMP consents in [Usercentrics]' predefined UI
 * It can be put in a [android.app.Activity] in the same way as any other [android.view.View].
 */
@Deprecated("This API will soon be removed in favor of UsercentricsBanner, check our documentation for more details: https://docs.usercentrics.com/cmp_in_app_sdk/latest/collect_consent/present_cmp/")
class UsercentricsPredefinedUI : FrameLayout {

    /**
     * Stays null until load or bindViewModel runs, so onBackPressed returns false before then.
     */
    private var viewModel: UCPredefinedUIViewModel? = null
    private val settings: UsercentricsUISettings

    /**
     * The cast selects the attribute-set constructor, since a bare null would also match the one
     * taking settings.
     */
    constructor(context: Context) : this(context, null as AttributeSet?)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int)
            : super(context.themed(), attrs, defStyleAttr) {
        settings = getSettingsFromAttributes(context, attrs)
    }

    constructor(context: Context, settings: UsercentricsUISettings? = null)
            : super(context.themed(), null, 0) {
        this.settings = settings ?: UsercentricsUISettings()
    }

    private fun getSettingsFromAttributes(context: Context, attrs: AttributeSet?): UsercentricsUISettings {
        val attributes = context.theme.obtainStyledAttributes(attrs, R.styleable.UsercentricsView, 0, 0)

        // Each attribute read is wrapped so that a failing read falls back to a default instead of
        // throwing.
        val showCloseButton = runCatching {
            attributes.getBoolean(R.styleable.UsercentricsView_showCloseButton, false)
        }.getOrDefault(false)

        val logoDrawable = runCatching {
            attributes.getDrawable(R.styleable.UsercentricsView_logo)!!
        }.getOrNull()
        val customLogo: UsercentricsImage.ImageDrawable? = logoDrawable?.let {
            UsercentricsImage.ImageDrawable(it)
        }

        val fontId = runCatching {
            attributes.getResourceId(R.styleable.UsercentricsView_font, 0)
        }.getOrNull()
        val fontTypeface = fontId?.let {
            runCatching {
                ResourcesCompat.getFont(context, it)!!
            }.getOrNull()
        }
        // The -1 default marks an unset size, and any value at or below zero becomes null, so
        // customFont is built only when both a typeface and a positive size exist.
        val fontSizeInPx = runCatching {
            attributes.getDimension(R.styleable.UsercentricsView_fontSize, -1F)
        }.getOrNull().let {
            when {
                it == null -> null
                it <= 0F -> null
                else -> it
            }
        }
        val customFont = if (fontTypeface != null && fontSizeInPx != null) {
            UsercentricsFont(fontTypeface, pxToSp(fontSizeInPx, context))
        } else {
            null
        }
        // Recycled only after every read; the typed array must not be touched past this point.
        attributes.recycle()

        return UsercentricsUISettings(
            customFont = customFont,
            customLogo = customLogo,
            showCloseButton = showCloseButton
        )
    }

    fun load(onDismissView: (UsercentricsConsentUserResponse?) -> Unit) {
        val uiHolder = loadData()

        val themeData = UCThemeData.createFrom(
            settings = uiHolder.data.settings.customization,
            customFont = this.settings.customFont
        )

        UCPredefinedUIViewModelImpl(
            context = context,
            uiHolder = uiHolder,
            predefinedUISettings = this.settings,
            theme = themeData,
            onDismissView = onDismissView
        ).also {
            bindViewModel(it)
        }
    }

    private fun loadData(): PredefinedUIHolder {
        val factoryViewHolder = Usercentrics.getInstance().getUIFactoryHolder(context, PredefinedUIVariant.FULL_CMP)
        val uiApplication = factoryViewHolder.uiApplication.get()
        val uiHolder = factoryViewHolder.uiHolder.get()

        // If either reference is empty, the assert fires only when JVM assertions are enabled,
        // while the IllegalStateException is thrown in every case.
        return if (uiApplication != null && uiHolder != null) {
            // Booting here makes the dependency manager ready before load builds the view model.
            initDependencyManager(uiApplication)
            uiHolder
        } else {
            assert(false) { LOAD_ERROR }
            throw IllegalStateException(LOAD_ERROR)
        }
    }

    internal fun bindViewModel(viewModel: UCPredefinedUIViewModel) {
        // The delegate instance is not stored here; only the view model is kept, for back
        // handling.
        UCPredefinedUIViewDelegate(view = this, viewModel = viewModel)
        this.viewModel = viewModel
    }

    private fun initDependencyManager(uiApplication: PredefinedUIApplication) {
        PredefinedUIDependencyManager.boot(uiApplication)
    }

    /**
     * Returns true if the [UsercentricsPredefinedUI] has handled the method call.
     * Returns false if the function call has not been used by the [UsercentricsPredefinedUI].
     */
    fun onBackPressed(): Boolean = viewModel?.onBackPressed() ?: false

    companion object {
        private const val LOAD_ERROR = "The initialization of the view has failed"
    }
}
