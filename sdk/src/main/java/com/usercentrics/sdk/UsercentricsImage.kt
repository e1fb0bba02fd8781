/*
 * An image is either a URL still to be loaded or a ready Android drawable; the sealed type lets a
 * when over both stay exhaustive.
 */
package com.usercentrics.sdk

import android.graphics.drawable.Drawable

sealed class UsercentricsImage {
    data class ImageUrl(val url: String) : UsercentricsImage() {
        companion object {
            /** A null or blank URL gives no image. */
            fun from(url: String?): ImageUrl? = url?.takeIf { it.isNotBlank() }?.let { ImageUrl(it) }
        }
    }

    data class ImageDrawable(val drawable: Drawable) : UsercentricsImage()
}
