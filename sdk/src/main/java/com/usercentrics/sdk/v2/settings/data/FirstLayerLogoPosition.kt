/*
 * Logo alignment on the first layer, decoded by constant name.
 */
package com.usercentrics.sdk.v2.settings.data

import kotlinx.serialization.Serializable

@Serializable
enum class FirstLayerLogoPosition {
    LEFT,
    CENTER,
    RIGHT
}
