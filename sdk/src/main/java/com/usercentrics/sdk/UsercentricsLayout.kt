/*
 * Banner layout choices; only the popup layout carries data, namely its position on screen.
 */
package com.usercentrics.sdk

sealed class UsercentricsLayout {
    object Full : UsercentricsLayout()
    object Sheet : UsercentricsLayout()
    object FullLight : UsercentricsLayout()
    data class Popup(val position: PopupPosition) : UsercentricsLayout()
}

enum class PopupPosition {
    CENTER,
    BOTTOM
}
