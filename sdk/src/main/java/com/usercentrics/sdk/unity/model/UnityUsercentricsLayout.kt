/*
 * Serializable layout choices that convert to the SDK's UsercentricsLayout; both popup entries map
 * to Popup and differ only in PopupPosition.
 */
package com.usercentrics.sdk.unity.model

import com.usercentrics.sdk.PopupPosition
import com.usercentrics.sdk.UsercentricsLayout
import kotlinx.serialization.Serializable

@Serializable
enum class UnityUsercentricsLayout {
    // Maps to no layout, leaving the choice to the SDK
    UNDEFINED,
    FULL,
    SHEET,
    POPUP_BOTTOM,
    POPUP_CENTER,
    ;

    /**
     * Returns null only for UNDEFINED; this when must cover every entry, so a new entry won't
     * compile without a branch here.
     */
    fun toUsercentricsLayout(): UsercentricsLayout? {
        return when (this) {
            UNDEFINED -> null
            FULL -> UsercentricsLayout.Full
            SHEET -> UsercentricsLayout.Sheet
            POPUP_CENTER -> UsercentricsLayout.Popup(PopupPosition.CENTER)
            POPUP_BOTTOM -> UsercentricsLayout.Popup(PopupPosition.BOTTOM)
        }
    }
}
