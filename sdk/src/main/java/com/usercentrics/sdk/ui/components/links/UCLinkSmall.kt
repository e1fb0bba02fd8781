/*
 * A link row styled with the theme's small, bold link text style.
 */
package com.usercentrics.sdk.ui.components.links

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import com.usercentrics.sdk.ui.components.UCTextView
import com.usercentrics.sdk.ui.theme.UCTheme

internal class UCLinkSmall @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : UCLinkBase(context, attrs, defStyleAttr) {

    override fun styleLink(linkTextView: UCTextView) {
        // This is called during construction, so UCTheme.init must have run before this view is
        // created or inflated.
        UCTheme.get().styleSmall(linkTextView, isBold = true, isLink = true)
    }
}
