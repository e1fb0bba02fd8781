/*
 * Contract for the named text styles applied to UCTextView. The body and small styles take flags,
 * all false by default, that choose the bold, color and underline variants.
 */
package com.usercentrics.sdk.ui.theme.views

import com.usercentrics.sdk.ui.components.UCTextView

interface UCTextViewTheme {
    fun styleTitle(view: UCTextView)
    fun styleBody(view: UCTextView, isBold: Boolean = false, isAccent: Boolean = false, isLink: Boolean = false)
    fun styleSmall(view: UCTextView, isUnderline: Boolean = false, isBold: Boolean = false, isSecondary: Boolean = false, isLink: Boolean = false)
    fun styleTiny(view: UCTextView)
    fun styleTab(view: UCTextView)
    fun styleSelectedTab(view: UCTextView)
    fun styleUnselectedTab(view: UCTextView)
    fun styleSectionTitle(view: UCTextView)
}
