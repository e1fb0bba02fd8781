/*
 * Holds optional appearance settings such as logo, corner radii, overlay opacity, font, colour and
 * button alignment, decoded through kotlinx.serialization.
 */
package com.usercentrics.sdk.v2.settings.data

import kotlinx.serialization.Serializable

/**
 * A key missing from the input takes its parameter's default instead of making decoding fail.
 */
@Serializable
data class UsercentricsCustomization(
    val logoUrl: String? = null,
    val borderRadiusLayer: Int? = null,
    val borderRadiusButton: Int? = null,
    val overlayOpacity: Float? = null,
    val font: CustomizationFont? = null,
    val color: CustomizationColor? = null,
    val logoAltTag: String = "",
    val buttonAlignment: String? = null
)
