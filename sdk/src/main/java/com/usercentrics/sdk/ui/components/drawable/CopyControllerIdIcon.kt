/*
 * Supplies the copy drawable resource for ColoredIconDrawable to tint with theme colors.
 */
package com.usercentrics.sdk.ui.components.drawable

import com.usercentrics.sdk.ui.R

internal class CopyControllerIdIcon : ColoredIconDrawable() {
    override fun iconResource(): Int {
        return R.drawable.uc_ic_copy
    }
}
