/*
 * Builds a full-screen vertical layout from a UCSecondLayerViewModel: a header, tabs when there
 * are two or more pages, a scroll area with the selected page's cards, and a footer. bindViewModel
 * resets state, registers render as the model's update listener and renders once. Each render
 * removes every child and builds it again. Only selectedTab and expandedCards outlive a render,
 * and a tab switch rebuilds just the card list inside the existing scroll view.
 */
package com.usercentrics.sdk.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.tabs.TabLayout
import com.usercentrics.sdk.SectionAlignment
import com.usercentrics.sdk.ui.accessibility.applyFocusRingForeground
import com.usercentrics.sdk.ui.components.UCButton
import com.usercentrics.sdk.ui.components.UCButtonSettings
import com.usercentrics.sdk.ui.components.UCExemptAction
import com.usercentrics.sdk.ui.components.UCImageView
import com.usercentrics.sdk.ui.components.UCSectionTitle
import com.usercentrics.sdk.ui.components.UCTextView
import com.usercentrics.sdk.ui.components.UCToggle
import com.usercentrics.sdk.ui.components.UCTogglePM
import com.usercentrics.sdk.ui.components.cards.UCCard
import com.usercentrics.sdk.ui.components.cards.UCCardComponent
import com.usercentrics.sdk.ui.components.cards.UCCardPM
import com.usercentrics.sdk.ui.components.cards.UCControllerIdPM
import com.usercentrics.sdk.ui.components.cards.UCExemptActionPM
import com.usercentrics.sdk.ui.components.cards.UCSectionTitlePM
import com.usercentrics.sdk.ui.components.cards.getCardBackground
import com.usercentrics.sdk.ui.components.drawable.ThemedDrawable
import com.usercentrics.sdk.ui.components.header.UCHeaderViewModel
import com.usercentrics.sdk.ui.components.header.UCHeaderViewModelImpl
import com.usercentrics.sdk.ui.extensions.dpToPx
import com.usercentrics.sdk.ui.secondLayer.UCSecondLayerViewModel
import com.usercentrics.sdk.ui.theme.UCThemeData

/**
 * One layer of the predefined UI: header (logo, language, title, description, legal links), tabs
 * of cards and the footer (opt-out switch, buttons, powered-by). Binding another view model renders
 * it again.
 */
@SuppressLint("ViewConstructor")
internal class UCSecondLayerView(context: Context, private val theme: UCThemeData) : LinearLayoutCompat(context) {

    private val palette = theme.colorPalette
    /**
     * Side inset in pixels for cards, footer and links. It is the theme's content start padding in
     * dp when set, otherwise the card horizontal margin dimension; the header falls back to it
     * too.
     */
    private val horizontalPadding = theme.contentPadding?.start?.dpToPx(context)
        ?: resources.getDimensionPixelOffset(R.dimen.ucCardHorizontalMargin)
    private val verticalMargin = resources.getDimensionPixelOffset(R.dimen.ucCardVerticalMargin)
    /**
     * Minimum width or height for tappable elements: icon buttons, the language switcher,
     * read-more and legal links, and footer buttons without a theme height.
     */
    private val minimumTouchSize = resources.getDimensionPixelOffset(R.dimen.ucFirstLayerLegalLinksOrButtonsMinimumHeight)

    /**
     * Index of the tab shown. It survives rerenders from model updates and is clamped in render
     * when the page list shrinks.
     */
    private var selectedTab = 0
    /**
     * Ids of the cards the user expanded, so a rerender reopens them; only bindViewModel clears
     * the set.
     */
    private val expandedCards = mutableSetOf<String>()

    init {
        orientation = VERTICAL
        setBackgroundColor(palette.layerBackgroundColor ?: Color.WHITE)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    /**
     * Starts from the model's selected page with every card collapsed. Later updates rerender from
     * the same model and keep whatever tab and cards the user has chosen.
     */
    fun bindViewModel(viewModel: UCSecondLayerViewModel) {
        selectedTab = viewModel.content.selectedPageIndex
        expandedCards.clear()
        viewModel.setOnUpdateListener { render(viewModel) }
        render(viewModel)
    }

    private fun render(viewModel: UCSecondLayerViewModel) {
        // Removing all views first means nothing from an earlier render remains. View-local state,
        // such as the scroll position or an expanded read-more description, is lost on every model
        // update.
        removeAllViews()
        addView(buildHeader(UCHeaderViewModelImpl(viewModel.layerSettings.headerSettings, viewModel), viewModel.labels.general.close))

        val pages = viewModel.content.pages
        // The upper bound is raised to 0 for an empty list so coerceIn gets a valid range. With 3
        // pages, a selectedTab of 5 becomes 2; with no pages it becomes 0, for which renderPage
        // finds no page and leaves the list empty.
        selectedTab = selectedTab.coerceIn(0, (pages.size - 1).coerceAtLeast(0))
        val cards = LinearLayoutCompat(context).apply {
            orientation = VERTICAL
            setPaddingRelative(0, verticalMargin, 0, verticalMargin)
        }
        val scroll = NestedScrollView(context).apply {
            isFillViewport = true
            addView(cards, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
        if (pages.size > 1) {
            // The tab callback rebuilds only the card list; the header and footer stay as built.
            addView(buildTabs(viewModel) { renderPage(viewModel, cards, scroll) })
        }
        // Zero height with weight 1 gives the scroll area all the height left after the header,
        // tabs and footer, so those stay in place while the cards scroll.
        addView(scroll, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        renderPage(viewModel, cards, scroll)
        addView(buildFooter(viewModel))
    }

    private fun buildHeader(header: UCHeaderViewModel, closeLabel: String): View {
        // Header insets come from the theme in dp. The sides fall back to horizontalPadding; the
        // top and the gap between elements fall back to verticalMargin.
        val sides = theme.headerPaddingSides?.dpToPx(context) ?: horizontalPadding
        val between = theme.headerPaddingBetweenElements?.dpToPx(context) ?: verticalMargin
        val container = LinearLayoutCompat(context).apply {
            orientation = VERTICAL
            setPaddingRelative(sides, theme.headerPaddingTop?.dpToPx(context) ?: verticalMargin, sides, between)
        }

        val topRow = LinearLayoutCompat(context).apply {
            orientation = HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            minimumHeight = minimumTouchSize
        }
        if (header.showBackButton) {
            topRow.addView(iconButton(ThemedDrawable.getBackButtonIcon(context), null) { header.onBackButton() })
        }
        val logo = header.logoImage
        if (logo != null) {
            val logoView = UCImageView(context).apply {
                setImage(logo)
                // Maps the result of SectionAlignment.from to a fit scale type; any other result
                // aligns the logo to the start.
                scaleType = when (SectionAlignment.from(header.logoPosition)) {
                    SectionAlignment.CENTER -> ImageView.ScaleType.FIT_CENTER
                    SectionAlignment.END -> ImageView.ScaleType.FIT_END
                    else -> ImageView.ScaleType.FIT_START
                }
                importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
            }
            // Weight 1 lets the logo take the width the controls leave, which pushes the language
            // switcher and close button to the end; the logo height is fixed at 40 dp.
            topRow.addView(logoView, LayoutParams(0, 40.dpToPx(context), 1f))
        } else {
            // Without a logo, a 1 px weighted empty view takes that width instead, so the trailing
            // controls stay at the end.
            topRow.addView(View(context), LayoutParams(0, 1, 1f))
        }
        val language = header.language
        // Shown only with more than one language and when the theme does not hide it; the label is
        // the selected ISO code in upper case, so en reads EN.
        if (language != null && language.available.size > 1 && !theme.hideLanguageSwitcher) {
            topRow.addView(UCTextView(context).apply {
                text = language.selected.isoCode.uppercase()
                contentDescription = language.selected.name
                styleBody(theme, isBold = true, isAccent = true)
                gravity = Gravity.CENTER
                minWidth = minimumTouchSize
                minHeight = minimumTouchSize
                isFocusable = true
                setOnClickListener { anchor ->
                    val menu = PopupMenu(context, anchor)
                    // Item ids are list indices, so the click handler looks up the chosen language
                    // by item.itemId in the same list.
                    language.available.forEachIndexed { index, item -> menu.menu.add(0, index, index, item.name) }
                    menu.setOnMenuItemClickListener { item ->
                        header.onSelectLanguage(language.available[item.itemId].isoCode)
                        true
                    }
                    menu.show()
                }
            })
        }
        if (header.showCloseButton) {
            topRow.addView(iconButton(ThemedDrawable.getCloseIcon(context), closeLabel) { header.onCloseButton() })
        }
        container.addView(topRow)

        container.addView(UCTextView(context).apply {
            text = header.title
            styleTitle(theme)
            ViewCompat.setAccessibilityHeading(this, true)
        }, verticalSpaced(between))

        // A blank short description counts as none: the full content description is shown instead
        // and no read-more link is added.
        val shortDescription = header.shortDescription?.takeIf { it.isNotBlank() }
        val description = UCTextView(context).apply {
            setHtmlText(shortDescription ?: header.contentDescription, theme.linkUnderline, header::onPredefinedUIHtmlLinkClick)
            styleBody(theme)
            movementMethod = LinkMovementMethod.getInstance()
        }
        container.addView(description, verticalSpaced(between))
        // Shown only when a distinct short description was used. Tapping swaps the full text into
        // the same view and hides the link; the swap is not stored, so the next render shows the
        // short text again.
        if (shortDescription != null && shortDescription != header.contentDescription) {
            container.addView(UCTextView(context).apply {
                text = header.readMore
                styleBody(theme, isLink = true)
                isFocusable = true
                minHeight = minimumTouchSize
                gravity = Gravity.CENTER_VERTICAL
                setOnClickListener {
                    description.setHtmlText(header.contentDescription, theme.linkUnderline, header::onPredefinedUIHtmlLinkClick)
                    visibility = View.GONE
                }
            })
        }

        // Links whose isEmpty() is true are dropped; the flexbox wraps the rest onto further lines
        // when one row is too narrow.
        val links = header.links.filterNot { it.isEmpty() }
        if (links.isNotEmpty()) {
            val flexbox = FlexboxLayout(context).apply { flexWrap = FlexWrap.WRAP }
            links.forEach { link ->
                flexbox.addView(UCTextView(context).apply {
                    text = link.label
                    styleSmall(theme, isUnderline = theme.linkUnderline, isLink = true)
                    minHeight = minimumTouchSize
                    gravity = Gravity.CENTER_VERTICAL
                    setPaddingRelative(0, 0, horizontalPadding, 0)
                    isFocusable = true
                    setOnClickListener { header.onLinkClick(link) }
                })
            }
            container.addView(flexbox)
        }
        return container
    }

    private fun buildTabs(viewModel: UCSecondLayerViewModel, onSelected: () -> Unit): View = TabLayout(context).apply {
        val pages = viewModel.content.pages
        tabMode = if (pages.size > 2) TabLayout.MODE_SCROLLABLE else TabLayout.MODE_FIXED
        setSelectedTabIndicatorColor(theme.tabActiveColor ?: palette.selectedTabColor)
        setTabTextColors(palette.text100, theme.tabActiveColor ?: palette.selectedTabColor)
        setBackgroundColor(palette.layerBackgroundColor ?: Color.WHITE)
        // Tabs are added, with the one at selectedTab selected, before the listener is attached,
        // so building them never triggers onSelected.
        pages.forEachIndexed { index, page -> addTab(newTab().setText(page.title), index == selectedTab) }
        addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The index is stored before onSelected runs so renderPage reads the new value;
                // reselecting the current tab does nothing.
                selectedTab = tab.position
                onSelected()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) = Unit
            override fun onTabReselected(tab: TabLayout.Tab) = Unit
        })
    }

    private fun renderPage(viewModel: UCSecondLayerViewModel, cards: LinearLayoutCompat, scroll: NestedScrollView) {
        cards.removeAllViews()
        scroll.scrollTo(0, 0)
        // Each page starts empty and scrolled to the top; an index with no page leaves the list
        // empty.
        val page = viewModel.content.pages.getOrNull(selectedTab) ?: return
        // Only UCCardsContentPM items are used. UCCardComponent.from turns them into section
        // titles, cards, controller id rows and exempt actions, which are added in the order
        // returned.
        val components = UCCardComponent.from(page.content.filterIsInstance<UCCardsContentPM>())
        components.forEach { component ->
            when (component) {
                is UCSectionTitlePM -> cards.addView(UCSectionTitle(context).apply {
                    style(theme)
                    bind(component)
                    setPaddingRelative(horizontalPadding, verticalMargin, horizontalPadding, 0)
                })
                is UCCardPM -> cards.addView(buildCard(viewModel, component, scroll), cardParams())
                is UCControllerIdPM -> cards.addView(buildControllerId(component), cardParams())
                is UCExemptActionPM -> cards.addView(UCExemptAction(context).apply {
                    style(theme)
                    bind(component)
                }, cardParams())
            }
        }
    }

    /**
     * The card opens expanded when its id is in expandedCards and reports every toggle back, so
     * the set follows the user across rerenders.
     */
    private fun buildCard(viewModel: UCSecondLayerViewModel, card: UCCardPM, scroll: NestedScrollView): View = UCCard(context).apply {
        style(theme)
        bindCard(
            theme,
            card,
            card.id in expandedCards,
            { expanded -> if (expanded) expandedCards.add(card.id) else expandedCards.remove(card.id) },
            viewModel.labels.general.details
        )
        // Scrolls only when the card's bottom lies past scrollY plus the height, and then just far
        // enough to show the bottom without passing the top. With a 1000 px viewport at scrollY 0,
        // a card from 800 to 1300 scrolls to min(800, 300) = 300, and one from 100 to 1500 scrolls
        // to 100.
        setOnExpandedListener { top, bottom ->
            val visibleBottom = scroll.scrollY + scroll.height
            if (bottom > visibleBottom) {
                scroll.smoothScrollTo(0, minOf(top, bottom - scroll.height))
            }
        }
    }

    /**
     * A card-backed row with the label over the selectable value, then a copy icon labelled for
     * accessibility. End padding is half the side inset, since the icon adds 12 dp of its own.
     */
    private fun buildControllerId(model: UCControllerIdPM): View = LinearLayoutCompat(context).apply {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        background = palette.getCardBackground(context)
        setPaddingRelative(horizontalPadding, verticalMargin, horizontalPadding / 2, verticalMargin)
        val texts = LinearLayoutCompat(context).apply {
            orientation = VERTICAL
            addView(UCTextView(context).apply {
                text = model.label
                styleSmall(theme, isSecondary = true, isBold = true)
            })
            addView(UCTextView(context).apply {
                text = model.value
                styleBody(theme)
                setTextIsSelectable(true)
            })
        }
        addView(texts, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(iconButton(ThemedDrawable.getCopyIcon(context), model.label) { model.onCopy() })
    }

    private fun buildFooter(viewModel: UCSecondLayerViewModel): View {
        val footer = viewModel.layerSettings.footerSettings
        val container = LinearLayoutCompat(context).apply {
            orientation = VERTICAL
            setPaddingRelative(horizontalPadding, verticalMargin, horizontalPadding, verticalMargin)
            setBackgroundColor(palette.layerBackgroundSecondaryColor ?: palette.layerBackgroundColor ?: Color.WHITE)
        }
        viewModel.optOutToggle?.let { container.addView(optOutToggleRow(context, theme, it, viewModel::onOptOutSwitchChanged)) }
        val spacing = (theme.buttonSpacingDp ?: 8).dpToPx(context)
        // Each non-empty inner list becomes one row; empty lists add nothing.
        footer.buttons.filter { it.isNotEmpty() }.forEach { buttons ->
            val row = LinearLayoutCompat(context).apply { orientation = HORIZONTAL }
            buttons.forEachIndexed { index, button ->
                val settings = UCButtonSettings.map(button, theme)
                val buttonView = UCButton(context).apply {
                    style(settings)
                    minimumHeight = theme.buttonHeightDp?.dpToPx(context) ?: minimumTouchSize
                    // A theme horizontal padding replaces the start and end padding but keeps the
                    // current top and bottom.
                    theme.buttonHorizontalPaddingDp?.dpToPx(context)?.let { setPaddingRelative(it, paddingTop, it, paddingBottom) }
                    contentDescription = button.label
                    setOnClickListener { viewModel.onButtonClick(button.type) }
                }
                // Zero width with weight 1 splits the row evenly, and every button but the first
                // gets spacing as its start margin. Three buttons with 8 dp spacing therefore have
                // two 8 dp gaps and none at the edges.
                row.addView(buttonView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply {
                    marginStart = if (index == 0) 0 else spacing
                })
            }
            // Half the spacing above and below each row puts adjacent rows one full spacing apart.
            container.addView(row, verticalSpaced(spacing / 2).apply { bottomMargin = spacing / 2 })
        }
        footer.poweredBy?.label?.takeIf { it.isNotBlank() }?.let { poweredBy ->
            container.addView(UCTextView(context).apply {
                text = poweredBy
                styleTiny(theme)
                gravity = Gravity.CENTER
            }, verticalSpaced(verticalMargin / 2))
        }
        return container
    }

    /**
     * A square image button one touch target wide and high, with 12 dp padding. A null icon leaves
     * it blank but still clickable and focusable; the focus ring is applied later through post.
     */
    private fun iconButton(icon: Drawable?, description: String?, onClick: () -> Unit): View =
        UCImageView(context).apply {
            icon?.let {
                ThemedDrawable.styleIcon(it, theme)
                setImageDrawable(it)
            }
            val padding = 12.dpToPx(context)
            setPaddingRelative(padding, padding, padding, padding)
            contentDescription = description
            isFocusable = true
            setOnClickListener { onClick() }
            post { applyFocusRingForeground() }
            layoutParams = LayoutParams(minimumTouchSize, minimumTouchSize)
        }

    /**
     * Full width inset by the side padding, with verticalMargin above and below, so neighbouring
     * entries sit two margins apart.
     */
    private fun cardParams() = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
        marginStart = horizontalPadding
        marginEnd = horizontalPadding
        topMargin = verticalMargin
        bottomMargin = verticalMargin
    }

    private fun verticalSpaced(top: Int) = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
        topMargin = top
    }
}

/** The opt-out switch of a layer's footer: its label, then the switch. */
internal fun optOutToggleRow(context: Context, theme: UCThemeData, model: UCTogglePM, onChanged: (Boolean) -> Unit): View =
    LinearLayoutCompat(context).apply {
        orientation = LinearLayoutCompat.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        minimumHeight = resources.getDimensionPixelOffset(R.dimen.ucFirstLayerLegalLinksOrButtonsMinimumHeight)
        // Weight 1 gives the label all the width the toggle leaves, which pushes the toggle to the
        // end.
        addView(UCTextView(context).apply {
            text = model.label
            styleBody(theme)
        }, LinearLayoutCompat.LayoutParams(0, LinearLayoutCompat.LayoutParams.WRAP_CONTENT, 1f))
        addView(UCToggle(context).apply {
            styleToggle(theme)
            bindLegacy(model)
            contentDescription = model.label
            setListener(onChanged)
        })
    }
