package com.usercentrics.sdk.ui.components.cookie

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.usercentrics.sdk.models.settings.PredefinedUICookieInformationLabels
import com.usercentrics.sdk.models.settings.PredefinedUIDeviceStorageContent
import com.usercentrics.sdk.ui.PredefinedUIDependencyManager
import com.usercentrics.sdk.ui.extensions.themed
import com.usercentrics.sdk.ui.theme.UCThemeData

/**
 * Shows a service's device storage: the disclosures it came with, else those loaded from its URL.
 * Theme and labels are not parcelable, so a dialog recreated by the system closes itself.
 */
internal class UCCookiesDialog : DialogFragment() {

    private var theme: UCThemeData? = null
    private var labels: PredefinedUICookieInformationLabels? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val theme = theme
        val labels = labels
        @Suppress("DEPRECATION")
        val model = arguments?.getParcelable<UCCookiesDialogPM>(MODEL_KEY)
        if (theme == null || labels == null || model == null) {
            dismissAllowingStateLoss()
            return null
        }
        return UCCookiesView(requireContext().themed(), theme, CookiesViewModel(model, labels))
    }

    private inner class CookiesViewModel(
        private val model: UCCookiesDialogPM,
        labels: PredefinedUICookieInformationLabels
    ) : UCCookiesViewModel {
        override val titleDetailed: String = labels.titleDetailed
        override val loading: String = labels.loading
        override val error: String = labels.error
        override val tryAgain: String = labels.tryAgain

        override fun onDismiss() = dismiss()

        override fun loadInformation(
            onSuccess: (List<PredefinedUIDeviceStorageContent>) -> Unit,
            onError: () -> Unit
        ) {
            val disclosures = model.disclosures.orEmpty()
            val url = model.url
            val service = PredefinedUIDependencyManager.cookieInformationService
            when {
                disclosures.isNotEmpty() -> onSuccess(disclosures.map { PredefinedUIDeviceStorageContent(it.title, it.content) })
                url.isNullOrBlank() || service == null -> onError()
                else -> service.fetchCookieInfo(
                    url,
                    onSuccess = { result -> onMainThread { onSuccess(result) } },
                    onError = { onMainThread(onError) }
                )
            }
        }

        private fun onMainThread(block: () -> Unit) {
            Handler(Looper.getMainLooper()).post {
                if (isAdded) {
                    block()
                }
            }
        }
    }

    companion object {
        private const val MODEL_KEY = "model"

        fun newInstance(
            model: UCCookiesDialogPM,
            theme: UCThemeData,
            labels: PredefinedUICookieInformationLabels
        ): UCCookiesDialog = UCCookiesDialog().apply {
            arguments = bundleOf(MODEL_KEY to model)
            this.theme = theme
            this.labels = labels
        }
    }
}
