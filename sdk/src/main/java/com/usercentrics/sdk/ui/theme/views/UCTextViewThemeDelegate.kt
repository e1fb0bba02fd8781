/*
 * Applies UCTheme fonts and palette colors to UCTextView for each named text role. Most methods
 * set typeface, size and color, then assign paintFlags outright, so earlier flags such as
 * underline are cleared. Tab styling is split up: styleTab installs a color list keyed on the
 * selected state, and styleSelectedTab or styleUnselectedTab later change only the weight.
 */
package com.usercentrics.sdk.ui.theme.views

import android.content.res.ColorStateList
import android.graphics.Paint
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import com.usercentrics.sdk.ui.components.UCTextView
import com.usercentrics.sdk.ui.theme.UCTheme

class UCTextViewThemeDelegate : UCTextViewTheme {

    /**
     * Theme and palette load lazily on the first style call, and each delegate then keeps that
     * same instance for later calls.
     */
    private val theme by lazy { UCTheme.get() }
    private val colorPalette by lazy { theme.colorPalette }

    override fun styleTitle(view: UCTextView) {
        view.setTypeface(theme.fonts.font, Typeface.BOLD)
        view.setTextColor(colorPalette.text100)
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, theme.fonts.sizes.title)
        // Assigning instead of or-ing leaves only anti-aliasing and drops any underline set
        // earlier.
        view.paintFlags = Paint.ANTI_ALIAS_FLAG
    }

    override fun styleBody(view: UCTextView, isBold: Boolean, isAccent: Boolean, isLink: Boolean) {
        if (isBold) {
            view.setTypeface(theme.fonts.font, Typeface.BOLD)
        } else {
            view.setTypeface(theme.fonts.font)
        }

        // isLink wins over isAccent: with both true the text gets linkColor, and with neither it
        // gets text100.
        val textColor = if (isLink) {
            colorPalette.linkColor
        } else if (isAccent) {
            colorPalette.color100
        } else {
            colorPalette.text100
        }

        // Links embedded in the text get linkColor even when isLink is false.
        view.setLinkTextColor(colorPalette.linkColor)
        view.setTextColor(textColor)
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, theme.fonts.sizes.body)
        view.paintFlags = Paint.ANTI_ALIAS_FLAG
    }

    override fun styleSmall(view: UCTextView, isUnderline: Boolean, isBold: Boolean, isSecondary: Boolean, isLink: Boolean) {
        if (isBold) {
            view.setTypeface(theme.fonts.font, Typeface.BOLD)
        } else {
            view.setTypeface(theme.fonts.font)
        }

        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, theme.fonts.sizes.small)

        // isLink takes precedence over isSecondary, which picks the dimmer text80 over text100.
        val textColor = if (isLink) {
            colorPalette.linkColor
        } else if (isSecondary) {
            colorPalette.text80
        } else {
            colorPalette.text100
        }

        view.setTextColor(textColor)
        // With isUnderline, underline is combined with anti-aliasing. Without it, the assignment
        // removes an underline set by an earlier call.
        view.paintFlags = if (isUnderline) Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG else Paint.ANTI_ALIAS_FLAG
    }

    override fun styleTiny(view: UCTextView) {
        view.setTypeface(theme.fonts.font)
        view.setTextColor(colorPalette.text80)
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, theme.fonts.sizes.tiny)
        view.paintFlags = Paint.ANTI_ALIAS_FLAG
    }

    override fun styleTab(view: UCTextView) {
        // The list picks the first matching state: a selected view gets selectedTabColor, and any
        // other view, matched by the negated state_selected, gets text100.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_selected),
            intArrayOf(-android.R.attr.state_selected)
        )
        val colors = intArrayOf(
            colorPalette.selectedTabColor,
            colorPalette.text100
        )
        val colorList = ColorStateList(states, colors)

        // Tab labels keep their case. Unlike the other styles, this one leaves paintFlags as they
        // are.
        view.isAllCaps = false
        view.gravity = Gravity.CENTER_HORIZONTAL
        view.setTypeface(theme.fonts.font)
        view.setTextColor(colorList)
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, theme.fonts.sizes.body)
    }

    /**
     * Only the weight changes here. The color still follows the view's selected state through the
     * list set in styleTab.
     */
    override fun styleSelectedTab(view: UCTextView) {
        view.setTypeface(theme.fonts.font, Typeface.BOLD)
    }

    override fun styleUnselectedTab(view: UCTextView) {
        view.setTypeface(theme.fonts.font)
    }

    override fun styleSectionTitle(view: UCTextView) {
        view.setTypeface(theme.fonts.font, Typeface.BOLD)
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, theme.fonts.sizes.body)
        view.setTextColor(colorPalette.text100)
        view.paintFlags = Paint.ANTI_ALIAS_FLAG
    }

}
