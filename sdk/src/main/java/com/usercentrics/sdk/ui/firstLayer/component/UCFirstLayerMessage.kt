/*
 * Builds the first-layer message text view from the view model's message settings and appends it
 * to this layout. The HTML text and the body style are applied first. Each custom setting that is
 * present then overrides them, and the view is added at full width with horizontal margins.
 */
package com.usercentrics.sdk.ui.firstLayer.component

import androidx.appcompat.widget.LinearLayoutCompat
import com.usercentrics.sdk.SectionAlignment
import com.usercentrics.sdk.ui.R
import com.usercentrics.sdk.ui.components.UCTextView
import com.usercentrics.sdk.ui.firstLayer.UCFirstLayerViewModel
import com.usercentrics.sdk.ui.theme.UCThemeData
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT

internal fun LinearLayoutCompat.addMessage(
    theme: UCThemeData,
    viewModel: UCFirstLayerViewModel
) {
    val messageSettings = viewModel.message

    UCTextView(context).apply messageView@{
        // Link clicks inside the HTML are routed to the view model's onHtmlLinkClick handler.
        setHtmlText(messageSettings.text, messageSettings.customUnderlineLink, viewModel::onHtmlLinkClick)
        styleBody(theme)
        // Without LinkMovementMethod, the HTML links would render but not respond to taps.
        movementMethod = LinkMovementMethod.getInstance()

        // Each override runs only when its setting is non-null, so a null keeps what styleBody
        // applied.
        messageSettings.customAlignment?.let {
            gravity = SectionAlignment.toGravity(it)
        }
        messageSettings.customFont?.let {
            typeface = it
        }
        messageSettings.customTextSizeInSp?.let {
            // The size is read in scaled pixels, so it follows the user's font scale.
            setTextSize(TypedValue.COMPLEX_UNIT_SP, it)
        }
        messageSettings.customTextColor?.let {
            setTextColor(it)
        }
        messageSettings.customLinkTextColor?.let {
            setLinkTextColor(it)
        }

        LinearLayoutCompat.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
            val horizontalMargin = this@addMessage.resources.getDimensionPixelOffset(R.dimen.ucFirstLayerInnerPadding)
            setMargins(horizontalMargin, 0, horizontalMargin, 0)

            // The labels are needed because, inside this apply, 'this' is the layout params rather
            // than the view or the layout.
            this@addMessage.addView(this@messageView, this)
        }
    }
}
