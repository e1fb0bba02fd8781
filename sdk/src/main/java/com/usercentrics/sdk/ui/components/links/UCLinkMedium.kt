/*
 * A body-styled link row that can be bound to a label and a click callback taken from a legacy
 * model.
 */
package com.usercentrics.sdk.ui.components.links

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import com.usercentrics.sdk.ui.components.UCTextView
import com.usercentrics.sdk.ui.theme.UCTheme

internal class UCLinkMedium @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : UCLinkBase(context, attrs, defStyleAttr) {

    /**
     * UCTheme.get() throws if init has not run.
     */
    override fun styleLink(linkTextView: UCTextView) {
        UCTheme.get().styleBody(linkTextView, isLink = true)
    }

    fun bindLegacy(model: UCLinkPMLegacy) {
        setLinkText(model.label)
        // The listener sits on the row itself, so binding again replaces the earlier callback.
        setOnClickListener { model.callback() }
    }
}
