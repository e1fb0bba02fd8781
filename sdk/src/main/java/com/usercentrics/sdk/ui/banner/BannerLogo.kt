/*
 * Immutable banner logo: an image plus alignment and height in dp, which default to START and 40
 * when omitted.
 */
package com.usercentrics.sdk.ui.banner

import com.usercentrics.sdk.SectionAlignment
import com.usercentrics.sdk.UsercentricsImage

public data class BannerLogo(
    public val image: UsercentricsImage,
    public val alignment: SectionAlignment = defaultLogoAlignment,
    public val heightInDp: Float = defaultLogoHeightInDp,
) {
    public companion object {
        internal val defaultLogoAlignment = SectionAlignment.START
        /**
         * Visible outside the module, unlike the internal alignment default.
         */
        public const val defaultLogoHeightInDp: Float = 40f
    }
}
