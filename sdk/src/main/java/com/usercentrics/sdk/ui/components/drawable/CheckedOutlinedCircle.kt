/*
 * Supplies the outlined check-circle drawable resource for ColoredIconDrawable to tint.
 */
package com.usercentrics.sdk.ui.components.drawable

import com.usercentrics.sdk.ui.R

internal class CheckedOutlinedCircle : ColoredIconDrawable() {
    override fun iconResource() = R.drawable.uc_ic_check_circle_outline
}
