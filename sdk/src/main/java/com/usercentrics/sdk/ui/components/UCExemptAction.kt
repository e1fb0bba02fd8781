/*
 * Shows a card-styled title, description and one button that toggles an opted-out flag for a whole
 * group. bind seeds the flag from the model and wires the button; each click flips the flag,
 * reports it through onToggleAll, then refreshes the label. style sets only colours and fonts, so
 * it does not depend on bind.
 */
package com.usercentrics.sdk.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.AttrRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.usercentrics.sdk.ui.R
import com.usercentrics.sdk.ui.components.cards.UCExemptActionPM
import com.usercentrics.sdk.ui.components.cards.getCardBackground
import com.usercentrics.sdk.ui.theme.UCThemeData

internal class UCExemptAction : ConstraintLayout {
    /**
     * Resolved on first use, which comes after the constructor has inflated uc_exempt_action into
     * this view.
     */
    private val ucExemptActionTitle: UCTextView by lazy { findViewById(R.id.ucExemptActionTitle) }
    private val ucExemptActionDescription: UCTextView by lazy { findViewById(R.id.ucExemptActionDescription) }
    private val ucExemptActionButton: UCButton by lazy { findViewById(R.id.ucExemptActionButton) }
    /**
     * After bind this field holds the state, because the model's initialOptedOut is read only
     * once.
     */
    private var isOptedOut = false

    companion object {
        private const val OPT_OUT_ALL_LABEL_PLACEHOLDER = "Opt out all"
        private const val OPT_IN_ALL_LABEL_PLACEHOLDER = "Opt in all"
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.uc_exempt_action, this)
    }

    fun style(theme: UCThemeData) {
        background = theme.colorPalette.getCardBackground(context)
        ucExemptActionTitle.styleBody(theme, isBold = true)
        ucExemptActionDescription.styleBody(theme)
    }

    fun bind(model: UCExemptActionPM) {
        ucExemptActionTitle.text = model.title
        ucExemptActionDescription.text = model.description
        // Binding again resets the state and replaces the click listener, so the old model stops
        // getting toggles.
        isOptedOut = model.initialOptedOut
        updateButtonLabel()
        ucExemptActionButton.setOnClickListener {
            // Flipping before the callback sends the new state: starting from false, the first
            // click sends true and the label switches to the opt-in text.
            isOptedOut = !isOptedOut
            model.onToggleAll.invoke(isOptedOut)
            updateButtonLabel()
        }
    }

    private fun updateButtonLabel() {
        // The label names the action the next click takes, the opposite of the current state.
        ucExemptActionButton.text = if (isOptedOut) {
            OPT_IN_ALL_LABEL_PLACEHOLDER
        } else {
            OPT_OUT_ALL_LABEL_PLACEHOLDER
        }
    }
}
