/*
 * Builds the banner's first layer in code as a vertical LinearLayoutCompat. The init block appends
 * the children once, in top-to-bottom order. Most add steps read one section from
 * UCFirstLayerViewModel and add nothing when that section is null or empty. Clicks and switch
 * changes are passed back to the view model. innerPadding is shared by the layer's own padding and
 * the side margins of the sections added here, while the close button, message, cards, continue
 * link and popup come from the component helpers.
 */
package com.usercentrics.sdk.ui.firstLayer

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView.ScaleType
import android.widget.ScrollView
import androidx.appcompat.widget.LinearLayoutCompat
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.usercentrics.sdk.SectionAlignment
import com.usercentrics.sdk.ui.R
import com.usercentrics.sdk.ui.components.UCButton
import com.usercentrics.sdk.ui.components.UCImageView
import com.usercentrics.sdk.ui.components.UCTextView
import com.usercentrics.sdk.ui.extensions.dpToPx
import com.usercentrics.sdk.ui.optOutToggleRow
import com.usercentrics.sdk.ui.firstLayer.component.addCloseButton
import com.usercentrics.sdk.ui.firstLayer.component.addContent
import com.usercentrics.sdk.ui.firstLayer.component.addContinueWithoutAccepting
import com.usercentrics.sdk.ui.firstLayer.component.addMessage
import com.usercentrics.sdk.ui.firstLayer.component.addPopup
import com.usercentrics.sdk.ui.theme.UCThemeData

/**
 * The banner's first layer: header, a scrolling message and content part, then links, buttons and
 * the powered-by label. The scrolling part shrinks first when the height is limited.
 */
@SuppressLint("ViewConstructor")
internal class UCFirstLayerView(
    context: Context,
    private val theme: UCThemeData,
    private val viewModel: UCFirstLayerViewModel,
    roundedCorners: Boolean
) : LinearLayoutCompat(context) {

    /**
     * Read once from a dimension resource. It is the layer's top and bottom padding and each
     * section's start and end margin, and half of it is used as the smaller gap between some
     * sections.
     */
    private val innerPadding = resources.getDimensionPixelOffset(R.dimen.ucFirstLayerInnerPadding)

    /**
     * Each call below appends to this vertical layout, so the order of the calls is the on-screen
     * order and reordering them moves sections.
     */
    init {
        orientation = VERTICAL
        // Only vertical padding is set here, so the full-width scroll view reaches both edges
        // while the other sections get their side spacing from margins.
        setPadding(0, innerPadding, 0, innerPadding)
        // A null backgroundColor falls back to white.
        background = GradientDrawable().apply {
            setColor(viewModel.backgroundColor ?: Color.WHITE)
            // A null cornerRadius gives square corners even when roundedCorners is true. The
            // radius is in dp, so 8 dp at density 2 becomes 16 px.
            if (roundedCorners) cornerRadius = dpToPx(viewModel.cornerRadius ?: 0, context).toFloat()
        }
        if (viewModel.showCloseButton) addCloseButton(theme, viewModel)
        addLogo()
        addTitle()
        addScrollingPart()
        // The link is added only when closeLink is non-null; its value is not used here.
        viewModel.closeLink?.let { addContinueWithoutAccepting(theme, viewModel) }
        addLegalLinks()
        addOptOutToggle()
        addButtons()
        addPoweredBy()
        addPopup()
    }

    private fun addLogo() {
        val logo = viewModel.logo ?: return
        val image = UCImageView(context).apply {
            setImage(logo.image)
            // The box is full width, so alignment is applied by fitting the image to its start,
            // centre or end.
            scaleType = when (logo.alignment) {
                SectionAlignment.START -> ScaleType.FIT_START
                SectionAlignment.CENTER -> ScaleType.FIT_CENTER
                SectionAlignment.END -> ScaleType.FIT_END
            }
        }
        // The height comes from the logo settings in dp. The bottom margin of innerPadding
        // separates the logo from the title.
        addView(image, LayoutParams(MATCH_PARENT, dpToPx(logo.heightInDp, context)).apply {
            setMargins(innerPadding, 0, innerPadding, innerPadding)
        })
    }

    private fun addTitle() {
        val title = viewModel.title ?: return
        val titleView = UCTextView(context).apply {
            text = title.text
            // styleTitle sets the defaults first, so each non-null custom field below overrides
            // it. Moving this call after them would undo the overrides.
            styleTitle(theme)
            title.customAlignment?.let { gravity = SectionAlignment.toGravity(it) }
            title.customFont?.let { typeface = it }
            title.customTextColor?.let { setTextColor(it) }
            // The size is set in sp, so it follows the user's font scale.
            title.customTextSizeInSp?.let { setTextSize(TypedValue.COMPLEX_UNIT_SP, it) }
        }
        addView(titleView, LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
            // Only half the padding goes below the title, which keeps it close to the message.
            setMargins(innerPadding, 0, innerPadding, innerPadding / 2)
        })
    }

    /**
     * The message and the cards share one ScrollView. With height 0 and weight 1 it gets the
     * height left over by the fixed sections, which makes it the only part that shrinks.
     */
    private fun addScrollingPart() {
        val scrollView = ScrollView(context)
        val scrolling = LinearLayoutCompat(context).apply {
            orientation = VERTICAL
            addMessage(theme, viewModel)
            // An expanded card is scrolled into view, its top first when it is taller than the view.
            addContent(dpToPx(DEFAULT_SPACING_DP, context), theme, viewModel) { top, bottom ->
                if (bottom > scrollView.scrollY + scrollView.height) {
                    // Example with a view height of 400 and scrollY 0: a card from 300 to 500
                    // passes the bottom at 400 and scrolls to min(300, 100) = 100, so it shows
                    // fully; a card from 300 to 900 scrolls to min(300, 500) = 300.
                    scrollView.smoothScrollTo(0, minOf(top, bottom - scrollView.height))
                }
            }
        }
        // The child wraps its content height, so the ScrollView can measure how far it can scroll.
        scrollView.addView(scrolling, FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        addView(scrollView, LayoutParams(MATCH_PARENT, 0, 1f))
    }

    private fun addLegalLinks() {
        if (viewModel.legalLinks.isEmpty()) return
        // With wrapping enabled, links that do not fit break onto a new line instead of being
        // clipped.
        val links = FlexboxLayout(context).apply {
            flexWrap = FlexWrap.WRAP
            viewModel.legalLinks.forEach { link ->
                val linkView = UCTextView(context).apply {
                    text = link.label
                    styleSmall(theme, isUnderline = true, isLink = true)
                    val padding = dpToPx(DEFAULT_SPACING_DP, context)
                    // Each link gets 8 dp above and below and 16 dp on its right as the gap to the
                    // next link. There is no left padding, so the first link lines up with the
                    // margin.
                    setPadding(0, padding, padding * 2, padding)
                    setOnClickListener { viewModel.onLinkClick(link) }
                }
                addView(linkView)
            }
        }
        addView(links, LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
            setMargins(innerPadding, innerPadding / 2, innerPadding, 0)
        })
    }

    private fun addOptOutToggle() {
        val model = viewModel.optOutToggle ?: return
        // The method reference sends each switch change to onOptOutSwitchChanged.
        addView(optOutToggleRow(context, theme, model, viewModel::onOptOutSwitchChanged), LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
            setMargins(innerPadding, innerPadding / 2, innerPadding, 0)
        })
    }

    private fun addButtons() {
        val spacing = dpToPx(theme.buttonSpacingDp ?: DEFAULT_SPACING_DP, context)
        // Each inner list becomes one horizontal row, and an empty list adds no rows.
        viewModel.buttons.forEach { row ->
            val rowView = LinearLayoutCompat(context).apply { orientation = HORIZONTAL }
            row.forEachIndexed { index, settings ->
                val button = UCButton(context).apply {
                    style(settings)
                    // This is a minimum, so a long label can make the button taller but never
                    // shorter. The default is 50 dp when the theme sets none.
                    minimumHeight = dpToPx(theme.buttonHeightDp ?: DEFAULT_BUTTON_HEIGHT_DP, context)
                    setOnClickListener { viewModel.onButtonClick(settings.type) }
                }
                // Width 0 with weight 1 splits the row equally. In a row of two with 8 dp spacing,
                // the second button gets an 8 dp start margin and each takes half of the rest.
                rowView.addView(button, LayoutParams(0, WRAP_CONTENT, 1f).apply {
                    if (index > 0) marginStart = spacing
                })
            }
            addView(rowView, LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                // The spacing is also placed above the first row, separating it from the section
                // above.
                setMargins(innerPadding, spacing, innerPadding, 0)
            })
        }
    }

    private fun addPoweredBy() {
        // A null or blank label leaves the powered-by line out.
        val label = viewModel.poweredByLabel?.takeIf { it.isNotBlank() } ?: return
        val poweredBy = UCTextView(context).apply {
            text = label
            gravity = Gravity.CENTER
            styleTiny(theme)
        }
        addView(poweredBy, LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
            setMargins(innerPadding, innerPadding, innerPadding, 0)
        })
    }

    /**
     * Fallbacks in dp, used when the theme leaves spacing or button height null.
     */
    private companion object {
        const val DEFAULT_SPACING_DP = 8
        const val DEFAULT_BUTTON_HEIGHT_DP = 50
    }
}
