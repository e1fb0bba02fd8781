/*
 * Turns the view model's first-layer content into a vertical list of section titles and cards
 * appended to the receiver. addContent converts the content into component items and picks a
 * builder by item type. Controller-id and exempt-action items add no views. Both builders share
 * one horizontal inset and the caller's vertical margin. Cards in FLAT style get a thin divider
 * after them unless they are the last item.
 */
package com.usercentrics.sdk.ui.firstLayer.component

import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.LinearLayoutCompat.LayoutParams
import com.usercentrics.sdk.PurposeListStyle
import com.usercentrics.sdk.ui.R
import com.usercentrics.sdk.ui.components.UCSectionTitle
import com.usercentrics.sdk.ui.components.cards.UCCard
import com.usercentrics.sdk.ui.components.cards.UCCardComponent
import com.usercentrics.sdk.ui.components.cards.UCCardPM
import com.usercentrics.sdk.ui.components.cards.UCControllerIdPM
import com.usercentrics.sdk.ui.components.cards.UCExemptActionPM
import com.usercentrics.sdk.ui.components.cards.UCSectionTitlePM
import com.usercentrics.sdk.ui.extensions.dpToPx
import com.usercentrics.sdk.ui.firstLayer.UCFirstLayerViewModel
import com.usercentrics.sdk.ui.theme.UCThemeData

internal fun LinearLayoutCompat.addContent(
    cardsVerticalMargin: Int,
    theme: UCThemeData,
    viewModel: UCFirstLayerViewModel,
    onExpandedCardListener: (Int, Int) -> Unit
) {
    val defaultHorizontalMargin =
        resources.getDimensionPixelOffset(R.dimen.ucFirstLayerInnerPadding)
    // The start padding from the theme is converted from dp; e.g. start = 16 gives
    // 16.dpToPx(context). A null padding or null start falls back to the inner-padding dimension.
    val horizontalMargin = theme.contentPadding?.start?.dpToPx(context) ?: defaultHorizontalMargin
    // With no content nothing is added, and the inset computed above goes unused.
    val content = viewModel.content ?: return

    val items = UCCardComponent.from(content)
    items.forEachIndexed { index, item ->
        when (item) {
            is UCSectionTitlePM -> {
                addTitle(theme, horizontalMargin, cardsVerticalMargin, item)
            }
            is UCCardPM -> {
                // "Last" compares against the index of every item, including ones that render
                // nothing. So a card counts as last only if it is the final item in the list.
                addCard(
                    theme, horizontalMargin, cardsVerticalMargin, onExpandedCardListener,
                    index == items.lastIndex, item
                )
            }
            is UCControllerIdPM -> {
                // Not rendering UCControllerIdPM at the moment
            }
            is UCExemptActionPM -> {
            }
        }
    }
}

private fun LinearLayoutCompat.addTitle(
    theme: UCThemeData,
    horizontalMargin: Int,
    verticalMargin: Int,
    title: UCSectionTitlePM
) {
    val sectionTitle = UCSectionTitle(context).apply {
        // The margins are applied as padding inside a full-width title, so its text lines up with
        // the card insets.
        setPaddingRelative(
            horizontalMargin,
            verticalMargin,
            horizontalMargin,
            verticalMargin
        )
        style(theme)
        this.bind(title)
    }
    val sectionTitleParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    this.addView(sectionTitle, sectionTitleParams)
}

private fun LinearLayoutCompat.addCard(
    theme: UCThemeData,
    horizontalMargin: Int,
    verticalMargin: Int,
    onExpandedCardListener: (Int, Int) -> Unit,
    isTheLastOne: Boolean,
    card: UCCardPM
) {
    val ucCard = UCCard(context).apply {
        style(theme)
        bindCard(theme, card, false, null, null)
        // Every card receives the same expansion callback, passed through unchanged.
        this.setOnExpandedListener(onExpandedCardListener)
    }
    val cardParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
        marginStart = horizontalMargin
        marginEnd = horizontalMargin
        topMargin = verticalMargin
        // The last card uses the horizontal inset as its bottom space. E.g. with a 16px inset and
        // an 8px vertical margin, only the final card ends 16px above the list end.
        bottomMargin = if (isTheLastOne) horizontalMargin else verticalMargin
    }
    this.addView(ucCard, cardParams)

    // In FLAT style a 1dp divider, inset like the cards, separates each card from the next. No
    // divider follows the last one.
    if (theme.purposeListStyle == PurposeListStyle.FLAT && !isTheLastOne) {
        val divider = View(context).apply {
            // The divider colour is a fixed constant, not taken from the theme.
            setBackgroundColor(0xFFDCDFE9.toInt())
        }
        val dividerParams = LayoutParams(LayoutParams.MATCH_PARENT, 1.dpToPx(context)).apply {
            marginStart = horizontalMargin
            marginEnd = horizontalMargin
        }
        this.addView(divider, dividerParams)
    }
}
