/*
 * Contract for applying the theme's text-icon, accent and plain icon styles to a UCImageView.
 */
package com.usercentrics.sdk.ui.theme.views

import com.usercentrics.sdk.ui.components.UCImageView

interface UCImageViewTheme {
    fun styleTextIcon(view: UCImageView)
    fun styleAccent(view: UCImageView)
    fun styleIcon(view: UCImageView)
}
