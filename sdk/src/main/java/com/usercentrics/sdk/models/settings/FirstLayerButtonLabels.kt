/*
 * Derives the four banner button labels from a layer's footer buttons by their type.
 */
package com.usercentrics.sdk.models.settings

/**
 * One label per banner button type, taken from the layer's footer buttons; "more" falls back to
 * the given label when the layer has no manage button, the others to an empty label.
 */
internal data class FirstLayerButtonLabels(
    val acceptAll: String,
    val denyAll: String,
    val more: String,
    val save: String
) {
    companion object {
        fun from(buttons: List<PredefinedUIFooterButton>, moreFallback: String): FirstLayerButtonLabels {
            // The first button of a type wins, so a later duplicate is ignored; a type with no
            // button gives null.
            fun label(type: PredefinedUIButtonType) = buttons.firstOrNull { it.type == type }?.label
            return FirstLayerButtonLabels(
                acceptAll = label(PredefinedUIButtonType.ACCEPT_ALL) ?: "",
                denyAll = label(PredefinedUIButtonType.DENY_ALL) ?: "",
                more = label(PredefinedUIButtonType.MANAGE_SETTINGS) ?: moreFallback,
                save = label(PredefinedUIButtonType.SAVE_SETTINGS) ?: ""
            )
        }
    }
}

/**
 * The lean banner uses the same labels under another name.
 */
internal typealias LeanBannerButtonLabels = FirstLayerButtonLabels
