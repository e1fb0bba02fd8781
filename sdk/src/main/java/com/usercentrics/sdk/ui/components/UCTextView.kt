/*
 * A text view with theme-based style presets and HTML rendering. setHtmlText parses legacy HTML,
 * trims trailing whitespace and swaps every URL span for one with the chosen underline. Hrefs
 * recognised as a link type become click callbacks; the rest stay URL spans. Each style method
 * sets typeface, colour, size and paint flags from the theme, so the last one called decides the
 * look.
 */
package com.usercentrics.sdk.ui.components

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.annotation.AttrRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import com.usercentrics.sdk.models.settings.PredefinedUIHtmlLinkType
import com.usercentrics.sdk.ui.theme.UCThemeData

open class UCTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Links whose href names a [PredefinedUIHtmlLinkType] call [onLinkClick]; other links open as
     * usual. Callers set a LinkMovementMethod so the links take taps.
     */
    fun setHtmlText(html: String, underlineLink: Boolean?, onLinkClick: (PredefinedUIHtmlLinkType) -> Unit) {
        val parsed = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
        // trimEnd drops the trailing newlines that fromHtml leaves after block elements such as
        // paragraphs.
        val text = SpannableStringBuilder(parsed.trimEnd())
        // A null setting counts as no underline.
        val underline = underlineLink == true
        // getSpans returns an array, so replacing spans inside the loop does not disturb the
        // iteration.
        text.getSpans(0, text.length, URLSpan::class.java).forEach { span ->
            val start = text.getSpanStart(span)
            val end = text.getSpanEnd(span)
            // The original range and flags are reused so the replacement covers exactly the same
            // text.
            val flags = text.getSpanFlags(span)
            text.removeSpan(span)
            val linkType = PredefinedUIHtmlLinkType.from(span.url)
            val replacement = if (linkType != null) {
                ActionSpan(underline) { onLinkClick(linkType) }
            } else {
                StyledURLSpan(span.url, underline)
            }
            text.setSpan(replacement, start, end, flags)
        }
        setText(text)
    }

    internal fun styleTitle(theme: UCThemeData) {
        setTypeface(theme.fonts.font, if (theme.titleFontBold) Typeface.BOLD else Typeface.NORMAL)
        setTextColor(theme.colorPalette.text100)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, theme.fonts.sizes.title)
        // Assigning paintFlags replaces all of them, clearing any underline set earlier.
        paintFlags = Paint.ANTI_ALIAS_FLAG
    }

    internal fun styleBody(
        theme: UCThemeData,
        isBold: Boolean = false,
        isAccent: Boolean = false,
        isLink: Boolean = false,
        isPlainText: Boolean = false
    ) {
        val palette = theme.colorPalette
        setTypeface(theme.fonts.font, if (isBold) Typeface.BOLD else Typeface.NORMAL)
        // Link takes precedence over accent: with both set, the text uses the link colour.
        val textColor = when {
            isLink -> palette.linkColor
            isAccent -> palette.color100
            else -> palette.text100
        }
        // Plain text keeps whatever link colour the view had.
        if (!isPlainText) {
            setLinkTextColor(palette.linkColor)
        }
        setTextColor(textColor)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, theme.fonts.sizes.body)
        // Only link-styled body text can be underlined, and only when the theme asks for link
        // underlines.
        paintFlags = if (isLink && theme.linkUnderline) Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG else Paint.ANTI_ALIAS_FLAG
    }

    internal fun styleSmall(
        theme: UCThemeData,
        isUnderline: Boolean = false,
        isBold: Boolean = false,
        isSecondary: Boolean = false,
        isLink: Boolean = false
    ) {
        val palette = theme.colorPalette
        setTypeface(theme.fonts.font, if (isBold) Typeface.BOLD else Typeface.NORMAL)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, theme.fonts.sizes.small)
        setTextColor(
            when {
                isLink -> palette.linkColor
                isSecondary -> palette.text80
                else -> palette.text100
            }
        )
        setLinkTextColor(palette.linkColor)
        // Unlike styleBody, the underline here follows isUnderline alone, whether or not isLink is
        // set.
        paintFlags = if (isUnderline) Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG else Paint.ANTI_ALIAS_FLAG
    }

    internal fun styleTiny(theme: UCThemeData) {
        // Uses the typeface's own style, with no bold or normal override.
        setTypeface(theme.fonts.font)
        setTextColor(theme.colorPalette.text80)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, theme.fonts.sizes.tiny)
        paintFlags = Paint.ANTI_ALIAS_FLAG
    }

    internal fun styleSectionTitle(theme: UCThemeData) {
        setTypeface(theme.fonts.font, Typeface.BOLD)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, theme.fonts.sizes.body)
        setTextColor(theme.colorPalette.text100)
        paintFlags = Paint.ANTI_ALIAS_FLAG
    }

    private class ActionSpan(private val underline: Boolean, private val onClick: () -> Unit) : ClickableSpan() {
        override fun onClick(widget: View) = onClick()

        /**
         * super applies the link colour and an underline; the next line then sets the underline to
         * the chosen value.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = underline
        }
    }

    private class StyledURLSpan(url: String, private val underline: Boolean) : URLSpan(url) {
        /**
         * Same override as ActionSpan, so real URLs and action links share one underline setting.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = underline
        }
    }
}
