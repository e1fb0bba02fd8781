/*
 * Section heading text view whose start and top edges are padded by the card margins. Its styling
 * comes from the shared section-title style, and its text comes from the model's title.
 */
package com.usercentrics.sdk.ui.components

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import com.usercentrics.sdk.ui.R
import com.usercentrics.sdk.ui.components.cards.UCSectionTitlePM
import com.usercentrics.sdk.ui.theme.UCThemeData

internal class UCSectionTitle : UCTextView {
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        @AttrRes defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        val paddingLeftRight = context.resources.getDimension(R.dimen.ucCardHorizontalMargin).toInt()
        val paddingTopBottom = context.resources.getDimension(R.dimen.ucCardVerticalMargin).toInt()
        // Relative padding puts the horizontal margin on the start side, which moves to the right
        // in right-to-left layouts; end and bottom padding stay zero.
        setPaddingRelative(paddingLeftRight, paddingTopBottom, 0, 0)
    }

    fun style(theme: UCThemeData) {
        styleSectionTitle(theme)
    }

    fun bind(model: UCSectionTitlePM) {
        text = model.title
    }
}
