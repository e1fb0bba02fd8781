/*
 * Builds two first-layer controls that both call the view model's link handler with DENY_ALL_LINK:
 * an icon-only close button and a "continue without accepting" row of link text followed by an
 * arrow icon. Each extension creates its views on the receiver's context and styles them with the
 * theme. Optional custom colours from viewModel.message then override that styling. Finally it
 * appends the result to the receiver, aligned to the end.
 */
package com.usercentrics.sdk.ui.firstLayer.component

import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.LinearLayoutCompat.LayoutParams
import com.usercentrics.sdk.models.settings.PredefinedUIHtmlLinkType
import com.usercentrics.sdk.ui.R
import com.usercentrics.sdk.ui.accessibility.applyFocusRingForeground
import com.usercentrics.sdk.ui.components.UCImageView
import com.usercentrics.sdk.ui.components.UCTextView
import com.usercentrics.sdk.ui.components.drawable.ThemedDrawable
import com.usercentrics.sdk.ui.extensions.dpToPx
import com.usercentrics.sdk.ui.extensions.setLocalizedContentDescription
import com.usercentrics.sdk.ui.firstLayer.UCFirstLayerViewModel
import com.usercentrics.sdk.ui.theme.UCThemeData

internal fun LinearLayoutCompat.addCloseButton(theme: UCThemeData, viewModel: UCFirstLayerViewModel) {
    // The icon lookup can return null; tinting is then skipped and the button is added without an
    // image.
    val drawable = ThemedDrawable.getCloseIcon(context)?.apply { ThemedDrawable.styleIcon(this, theme) }

    // coloring
    viewModel.message.customTextColor?.let {
        // SRC_IN keeps the icon's shape and alpha but replaces its colour with the custom text
        // colour.
        drawable?.colorFilter = PorterDuffColorFilter(it, PorterDuff.Mode.SRC_IN)
    }

    val closeButton = UCImageView(context).apply {
        // 13dp on every side enlarges the tap area around the small icon.
        val padding = 13.dpToPx(context)
        setPaddingRelative(padding, padding, padding, padding)
        // Closing is routed through the same handler and link type as the
        // continue-without-accepting row.
        setOnClickListener { viewModel.onHtmlLinkClick(PredefinedUIHtmlLinkType.DENY_ALL_LINK) }
        setImageDrawable(drawable)

        // Resolves the platform's borderless ripple from the current theme and uses its resource
        // id as the background.
        TypedValue().let { outValue ->
            context.theme.resolveAttribute(
                android.R.attr.selectableItemBackgroundBorderless, outValue, true
            )
            setBackgroundResource(outValue.resourceId)
        }

        isFocusable = true
        setLocalizedContentDescription(viewModel.ariaLabels.closeButton)
        // Posting defers the focus ring until after addView below has attached the button to the
        // receiver.
        post {
            applyFocusRingForeground()
        }
    }
    val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
        gravity = Gravity.END
        marginStart = 0
        // Only an end margin is set, so the button sits 4dp in from the end edge.
        marginEnd = 4.dpToPx(context)
    }
    addView(closeButton, params)
}

internal fun LinearLayoutCompat.addContinueWithoutAccepting(
    theme: UCThemeData,
    viewModel: UCFirstLayerViewModel
) {
    // The whole row is the click and focus target, so tapping the arrow icon works as well as
    // tapping the text.
    val container = LinearLayoutCompat(context).apply {
        orientation = LinearLayoutCompat.HORIZONTAL

        TypedValue().let { outValue ->
            context.theme.resolveAttribute(
                android.R.attr.selectableItemBackground,
                outValue,
                true
            )
            setBackgroundResource(outValue.resourceId)
        }

        val padding = resources.getDimensionPixelOffset(R.dimen.ucFirstLayerInnerPadding)
        setPaddingRelative(padding, padding, padding, padding)
        setOnClickListener {
            viewModel.onHtmlLinkClick(PredefinedUIHtmlLinkType.DENY_ALL_LINK)
        }

        isFocusable = true
        post {
            applyFocusRingForeground()
        }
    }

    val textView = UCTextView(context).apply {
        text = viewModel.closeLink
        styleSmall(theme, isLink = true)
        includeFontPadding = false

        // customization underline
        if (viewModel.message.customUnderlineLink == true) {
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }

        // coloring
        viewModel.message.customTextColor?.let { color ->
            this.setTextColor(color)
        }
        // This runs after the text colour, so if both custom colours are set the link colour wins.
        viewModel.message.customLinkTextColor?.let { linkColor ->
            this.setTextColor(linkColor)
        }
    }
    val textParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    container.addView(textView, textParams)

    val drawable =
        ThemedDrawable.getBackButtonIcon(context)?.apply { ThemedDrawable.styleIcon(this, theme) }

    // coloring
    viewModel.message.customLinkTextColor?.let {
        // The arrow is tinted only by the link colour; customTextColor alone leaves it with its
        // themed colour.
        drawable?.colorFilter = PorterDuffColorFilter(it, PorterDuff.Mode.SRC_IN)
    }

    // Direction comes from the text's locale, not from the view's resolved layout direction.
    val isRTL =
        TextUtils.getLayoutDirectionFromLocale(textView.textLocale) == View.LAYOUT_DIRECTION_RTL
    val imageView = UCImageView(context).apply {
        setImageDrawable(drawable)
        rotationY = if (isRTL) 0F else 180F // back icon is mirrored to point forward in LTR layouts
    }
    // Matching the parent height lets the icon take the row's height, which is set by the text.
    val defaultParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
    container.addView(imageView, defaultParams)

    val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
        gravity = Gravity.END
    }
    addView(container, params)
}
