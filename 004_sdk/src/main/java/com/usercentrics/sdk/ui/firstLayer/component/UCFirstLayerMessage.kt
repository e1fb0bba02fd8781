package com.usercentrics.sdk.ui.firstLayer.component

import android.text.method.LinkMovementMethod
import android.util.TypedValue
import androidx.appcompat.widget.LinearLayoutCompat
import com.usercentrics.sdk.SectionAlignment
import com.usercentrics.sdk.ui.R
import com.usercentrics.sdk.ui.components.UCTextView
import com.usercentrics.sdk.ui.firstLayer.UCFirstLayerViewModel
import com.usercentrics.sdk.ui.theme.UCThemeData

/**
 * Adds the message text view; with no message, nothing is added.
 */
internal fun LinearLayoutCompat.addMessage(theme: UCThemeData, viewModel: UCFirstLayerViewModel) {
    val message = viewModel.message ?: return

    UCTextView(context).apply {
        setHtmlText(message.text, message.customUnderlineLink) { viewModel.onHtmlLinkClick(it) }
        // The theme style goes first, so each non-null custom value below overrides it.
        styleBody(theme)
        // Needed so the HTML links respond to taps.
        movementMethod = LinkMovementMethod.getInstance()

        message.customAlignment?.let { gravity = SectionAlignment.toGravity(it) }
        message.customFont?.let { typeface = it }
        message.customTextSizeInSp?.let { setTextSize(TypedValue.COMPLEX_UNIT_SP, it.toFloat()) }
        message.customTextColor?.let { setTextColor(it) }
        message.customLinkTextColor?.let { setLinkTextColor(it) }

        layoutParams = LinearLayoutCompat.LayoutParams(
            LinearLayoutCompat.LayoutParams.MATCH_PARENT,
            LinearLayoutCompat.LayoutParams.WRAP_CONTENT
        ).apply {
            // Inner padding applies to the left and right sides only.
            resources.getDimensionPixelOffset(R.dimen.ucFirstLayerInnerPadding).let {
                setMargins(it, 0, it, 0)
            }
        }
        addView(this)
    }
}
