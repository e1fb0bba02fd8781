/*
 * Supplies the close drawable resource for ColoredIconDrawable to tint with theme colors.
 */
package com.usercentrics.sdk.ui.components.drawable

import com.usercentrics.sdk.ui.R

internal class CloseIcon : ColoredIconDrawable() {
    override fun iconResource() = R.drawable.uc_ic_close
}
