/*
 * Shows a themed dialog of cookie and device storage details, loaded through the view model,
 * switching between a loading box, a retry box and the result list. The init block sets padding,
 * inflates the layout, applies the theme, then binds texts and starts the first load, in that
 * order. The lazy child lookups only work once the layout has been inflated into this view. Each
 * load first resets to the loading state, and the view model's success or error callback then
 * shows either the list or the retry box.
 */
package com.usercentrics.sdk.ui.components.cookie

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.usercentrics.sdk.models.settings.PredefinedUIDeviceStorageContent
import com.usercentrics.sdk.ui.R
import com.usercentrics.sdk.ui.components.UCImageView
import com.usercentrics.sdk.ui.components.UCTextView
import com.usercentrics.sdk.ui.components.drawable.ThemedDrawable
import com.usercentrics.sdk.ui.extensions.dpToPx
import com.usercentrics.sdk.ui.extensions.getInflater
import com.usercentrics.sdk.ui.theme.UCThemeData

@SuppressLint("ViewConstructor")
internal class UCCookiesView(
    context: Context,
    private val theme: UCThemeData,
    private val viewModel: UCCookiesViewModel
) : ConstraintLayout(context) {

    /**
     * Lazy lookups must not be read before inflateView has run, because until then the layout's
     * children are not part of this view.
     */
    private val ucCookieDialogTitle: UCTextView by lazy { findViewById<UCTextView>(R.id.ucCookieDialogTitle) }
    private val ucCookieLoadingText: UCTextView by lazy { findViewById<UCTextView>(R.id.ucCookieLoadingText) }
    private val ucCookieTryAgainBtn: UCTextView by lazy { findViewById<UCTextView>(R.id.ucCookieTryAgainBtn) }
    private val ucCookieRetryMessage: UCTextView by lazy { findViewById<UCTextView>(R.id.ucCookieRetryMessage) }

    private val ucCookieLoadingBox: LinearLayout by lazy { findViewById<LinearLayout>(R.id.ucCookieLoadingBox) }
    private val ucCookieRetryBox: LinearLayout by lazy { findViewById<LinearLayout>(R.id.ucCookieRetryBox) }

    private val ucCookieDialogList: RecyclerView by lazy { findViewById<RecyclerView>(R.id.ucCookieDialogList) }
    private val ucCookieDialogClose: UCImageView by lazy { findViewById<UCImageView>(R.id.ucCookieDialogClose) }

    /**
     * inflateView must come before applyTheme and bindContent, since both read the lazily found
     * children.
     */
    init {
        setPadding()
        inflateView()
        applyTheme()
        bindContent()
    }

    private fun setPadding() {
        // 12 dp converted to pixels for the device density, applied to all four sides.
        val padding = 12.dpToPx(context)
        setPaddingRelative(padding, padding, padding, padding)
    }

    private fun inflateView() {
        // Inflates with this view as the parent, so the layout's children are attached directly to
        // this ConstraintLayout.
        context.getInflater().inflate(R.layout.uc_cookie_dialog, this)
    }

    private fun applyTheme() {
        ucCookieDialogTitle.styleBody(theme, true)
        ucCookieLoadingText.styleBody(theme)
        ucCookieTryAgainBtn.styleBody(theme, isPlainText = true)
        ucCookieRetryMessage.styleBody(theme)

        val closeIcon: Drawable? = ThemedDrawable.getCloseIcon(context)
        // Styling is skipped when no icon is found, and the null is still passed on, leaving the
        // close button without an image.
        closeIcon?.apply { ThemedDrawable.styleIcon(this, theme) }
        ucCookieDialogClose.setImageDrawable(closeIcon)

        // The dialog background is only changed when the palette defines a secondary layer colour.
        theme.colorPalette.layerBackgroundSecondaryColor?.apply { setBackgroundColor(this) }
        ucCookieRetryBox.background = cookieInformationBoxBackground()
        ucCookieLoadingBox.background = cookieInformationBoxBackground()
    }

    /**
     * Builds a new rectangle for each call, so the retry and loading boxes each get their own
     * instance: the secondary colour or white as fill, with a 1 dp border in the tabs border
     * colour.
     */
    private fun cookieInformationBoxBackground(): GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(theme.colorPalette.layerBackgroundSecondaryColor ?: Color.WHITE)
            setStroke(1.dpToPx(context), theme.colorPalette.tabsBorderColor)
        }
    }

    private fun bindContent() {
        ucCookieDialogTitle.text = viewModel.titleDetailed
        ucCookieLoadingText.text = viewModel.loading
        ucCookieRetryMessage.text = viewModel.error
        ucCookieTryAgainBtn.text = viewModel.tryAgain

        ucCookieDialogClose.setOnClickListener { viewModel.onDismiss() }

        // The first fetch starts as soon as the view is built.
        loadInformation()
    }

    private fun loadInformation() {
        // Resetting here means a retry hides the error box again while the new request runs.
        ucCookieLoadingBox.visibility = View.VISIBLE
        ucCookieRetryBox.visibility = View.GONE
        ucCookieDialogList.visibility = View.GONE

        viewModel.loadInformation(
            onSuccess = { disclosures -> showCookieInfo(disclosures) },
            onError = { showRetry() }
        )
    }

    private fun showRetry() {
        ucCookieLoadingBox.visibility = View.GONE
        ucCookieDialogList.visibility = View.GONE
        ucCookieRetryBox.visibility = View.VISIBLE

        // Set again after each failure, replacing the earlier listener, so a tap starts exactly
        // one new load.
        ucCookieTryAgainBtn.setOnClickListener {
            loadInformation()
        }
    }

    private fun showCookieInfo(data: List<PredefinedUIDeviceStorageContent>) {
        ucCookieLoadingBox.visibility = View.GONE
        ucCookieRetryBox.visibility = View.GONE
        ucCookieDialogList.visibility = View.VISIBLE
        // Each success installs a new adapter and layout manager for the returned list.
        val listAdapter = CookieInformationAdapter(theme, data)
        ucCookieDialogList.adapter = listAdapter
        ucCookieDialogList.layoutManager = LinearLayoutManager(context)
    }
}
