/*
 * Builds a horizontal, centered link row from the uc_link layout and leaves text styling to
 * subclasses through styleLink, which runs once while the view is constructed; callers then set
 * the label with setLinkText.
 */
package com.usercentrics.sdk.ui.components.links

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import androidx.annotation.AttrRes
import androidx.appcompat.widget.LinearLayoutCompat
import com.usercentrics.sdk.ui.R
import com.usercentrics.sdk.ui.components.UCTextView
import com.usercentrics.sdk.ui.extensions.setVerticalPadding

internal abstract class UCLinkBase @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {
    /**
     * Looked up lazily because the child view exists only after inflation in initLayout.
     */
    private val ucLinkText: UCTextView by lazy {
        findViewById<UCTextView>(R.id.ucLinkText)
    }

    init {
        initLayout(context)
    }

    private fun initLayout(context: Context) {
        LayoutInflater.from(context)
            .inflate(R.layout.uc_link, this)

        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        setVerticalPadding(resources.getDimension(R.dimen.ucLinkVerticalPadding).toInt())

        // This runs inside the base constructor, so overrides must not read subclass properties,
        // which are not yet initialized at that point.
        styleLink(ucLinkText)
    }

    protected abstract fun styleLink(linkTextView: UCTextView)

    fun setLinkText(text: String) {
        ucLinkText.text = text
    }
}
