/*
 * A clickable text span that, when tapped, reports an accept-all button press to the header view
 * model it holds.
 */
package com.usercentrics.sdk.ui.components.header

import android.text.style.ClickableSpan
import android.view.View
import com.usercentrics.sdk.models.settings.PredefinedUIButtonType

internal class AcceptAllSpan(
    private val viewModel: UCHeaderViewModel
) : ClickableSpan() {
    override fun onClick(widget: View) {
        viewModel.onButtonClick(PredefinedUIButtonType.ACCEPT_ALL)
    }
}
