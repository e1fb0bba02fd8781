/*
 * Builds a vertical banner from a view model, adding logo, title, HTML body, optional filler,
 * buttons and a footer label in that fixed top-to-bottom order. Each section is skipped when the
 * view model gives null for it. Theme styling is applied first and per-section overrides after, so
 * the overrides win. Button clicks and body link clicks go back to the view model.
 */
package com.usercentrics.sdk.ui.banner

import android.annotation.SuppressLint
import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView.ScaleType
import androidx.appcompat.widget.LinearLayoutCompat
import com.usercentrics.sdk.SectionAlignment
import com.usercentrics.sdk.ui.components.UCButton
import com.usercentrics.sdk.ui.components.UCImageView
import com.usercentrics.sdk.ui.components.UCTextView
import com.usercentrics.sdk.ui.extensions.dpToPx
import com.usercentrics.sdk.ui.theme.UCTheme

@SuppressLint("ViewConstructor")
internal class UCLeanBannerView(context: Context, private val viewModel: UCLeanBannerViewModel) : LinearLayoutCompat(context) {
    /**
     * Resolved on first access, which happens during init when the title, body, buttons or footer
     * are styled.
     */
    private val theme: UCTheme by lazy { UCTheme.get() }

    /**
     * Call order here is the on-screen order, because each section is appended with addView to a
     * vertical layout.
     */
    init {
        setupView()
        addLogo()
        addTitle()
        addContent()
        addSpacing()
        addButtons()
        addPoweredBy()
    }

    private fun setupView() {
        orientation = VERTICAL
        // Gives 24 dp padding on all four sides, converted to pixels for the display density.
        val innerPadding = dpToPx(24, context)
        setPadding(innerPadding, innerPadding, innerPadding, innerPadding)

        val backgroundColor = viewModel.backgroundColor
        if (backgroundColor != null) setBackgroundColor(backgroundColor)
    }

    private fun addLogo() {
        val logo = viewModel.logo ?: return

        val image = UCImageView(context).apply {
            setImage(logo.image)
            contentDescription = "Logo Image"
            // Logo alignment maps to a FIT_ scale type, so the image keeps its aspect ratio and
            // sits at the start, center or end of the full-width box.
            scaleType = logo.alignment.toScaleType()
        }

        // Sets full width, a fixed height from the logo's dp value, and a 24 dp gap below.
        val params = LayoutParams(
                MATCH_PARENT, dpToPx(logo.heightInDp, context)
        ).apply {
            setMargins(0, 0, 0, dpToPx(24, context))
        }

        addView(image, params)
    }

    private fun SectionAlignment.toScaleType(): ScaleType = when (this) {
        SectionAlignment.START -> ScaleType.FIT_START
        SectionAlignment.CENTER -> ScaleType.FIT_CENTER
        SectionAlignment.END -> ScaleType.FIT_END
    }

    private fun addTitle() {
        val title = viewModel.title ?: return

        val titleView = UCTextView(context).apply {
            text = title.text
            // Theme title style goes first, and the non-null custom alignment, font, color and
            // size below overwrite it.
            theme.styleTitle(this)

            title.customAlignment?.let { alignment ->
                gravity = alignment.toGravity()
            }
            title.customFont?.let { typeface = it }
            title.customTextColor?.let { setTextColor(it) }
            title.customTextSizeInSp?.let { setTextSize(TypedValue.COMPLEX_UNIT_SP, it) }
        }

        val params = LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
            setMargins(0, 0, 0, dpToPx(12, context))
        }

        addView(titleView, params)
    }

    private fun SectionAlignment.toGravity(): Int = when (this) {
        SectionAlignment.START -> Gravity.START
        SectionAlignment.CENTER -> Gravity.CENTER
        SectionAlignment.END -> Gravity.END
    }

    private fun addContent() {
        val content = viewModel.content ?: return

        UCTextView(context).apply {
            // Routes link clicks in the HTML body to the view model's onPredefinedUIHtmlLinkClick.
            setHtmlText(content.text, content.customUnderlineLink, viewModel::onPredefinedUIHtmlLinkClick)
            theme.styleBody(this)
            // Without LinkMovementMethod, links in the text would not react to taps.
            movementMethod = LinkMovementMethod.getInstance()

            content.customAlignment?.let { alignment ->
                gravity = alignment.toGravity()
            }
            content.customFont?.let { typeface = it }
            content.customTextSizeInSp?.let { setTextSize(TypedValue.COMPLEX_UNIT_SP, it) }
            content.customTextColor?.let { setTextColor(it) }
            content.customLinkTextColor?.let { setLinkTextColor(it) }

        }.also { contentView ->
            val params = LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                setMargins(0, 0, 0, dpToPx(24, context))
            }
            addView(contentView, params)
        }
    }

    private fun addSpacing() {
        if (viewModel.useAllAvailableVerticalSpace) {
            // Invisible filler that takes up the remaining vertical space
            val placeHolder = View(context).apply {
                visibility = INVISIBLE
            }
            // As the only weighted child, the filler takes all leftover height, pushing buttons
            // and footer to the bottom when the banner is taller than its content.
            addView(placeHolder, LayoutParams(MATCH_PARENT, WRAP_CONTENT, DEFAULT_WEIGHT))
        }
    }

    private fun addButtons() {
        viewModel.buttons.forEachIndexed { index, button ->
            addButton(button, isTheFirstOne = index == 0)
        }
    }

    private fun addButton(button: BannerButton, isTheFirstOne: Boolean) {
        val buttonView = UCButton(context).apply {
            minimumHeight = dpToPx(50, context)
            text = button.label
            setOnClickListener { viewModel.onButtonClick(button.type) }
            button.backgroundColor?.let { backgroundColor ->
                setCustomBackground(backgroundColor, button.cornerRadius)
            }
        }

        // Runs after the custom background and before the text overrides. Font and size below
        // always replace the theme's, while text color does so only when set.
        theme.addBaseStyle(buttonView)

        buttonView.ucButtonText.apply {
            typeface = button.font
            setTextSize(TypedValue.COMPLEX_UNIT_SP, button.textSizeInSp)
            button.textColor?.let { setTextColor(it) }
        }

        val params = LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
            // The first button gets no top margin and each later one gets 10 dp, so only the gaps
            // between buttons are spaced.
            val marginTop = if (isTheFirstOne) 0 else dpToPx(10, context)
            setMargins(0, marginTop, 0, 0)
        }
        addView(buttonView, params)
    }

    private fun addPoweredBy() {
        viewModel.poweredByLabel?.let { poweredBy ->
            if (poweredBy.isNotBlank()) {
                UCTextView(context).apply {
                    text = poweredBy
                    gravity = Gravity.CENTER
                    theme.styleTiny(this)

                }.also { poweredByView ->
                    val params = LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                        setMargins(0, dpToPx(24, context), 0, 0)
                    }
                    addView(poweredByView, params)
                }

            }
        }
    }

    private companion object {
        const val DEFAULT_WEIGHT = 100F
    }
}
