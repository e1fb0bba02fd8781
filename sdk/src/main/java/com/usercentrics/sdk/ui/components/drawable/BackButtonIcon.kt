/*
 * Supplies the back-arrow drawable resource for ColoredIconDrawable to tint.
 */
package com.usercentrics.sdk.ui.components.drawable

import com.usercentrics.sdk.ui.R

internal class BackButtonIcon : ColoredIconDrawable() {
    override fun iconResource() = R.drawable.uc_ic_arrow_back
}
