/*
 * Derives several hex colors from one hex base color by mixing it with white at fixed weights and
 * returns them as a UsercentricsShadedColor.
 */
package com.usercentrics.sdk.ui.color

import kotlin.math.floor

internal class MainColorsMachine : ColorsMachine {
    private val white = Color(255, 255, 255)

    override fun generateShadedColor(baseHexColor: String): UsercentricsShadedColor {
        val baseColor = Color.fromHex(baseHexColor)
        // Arguments run from the unmixed base to weights 0.8, 0.16 and 0.02, so each later entry
        // lies closer to white.
        return UsercentricsShadedColor(
            baseColor.toHex(),
            shadedColorBy(baseColor, 0.8),
            shadedColorBy(baseColor, 0.16),
            shadedColorBy(baseColor, 0.02)
        )
    }

    // Mixes the base color with white, giving the base color the weight of `percentage`.
    private fun shadedColorBy(baseColor: Color, percentage: Double): String {
        // Maps percentage to -1..1 and back, so weight1 ends up equal to percentage up to
        // floating-point rounding, e.g. 0.8 → 0.6 → 0.8.
        val normalizedWeight = percentage * 2 - 1
        val weight1 = (normalizedWeight + 1) / 2.0
        val weight2 = 1 - weight1
        val r = floor(baseColor.red * weight1 + white.red * weight2).toInt()
        val g = floor(baseColor.green * weight1 + white.green * weight2).toInt()
        val b = floor(baseColor.blue * weight1 + white.blue * weight2).toInt()
        return Color(r, g, b).toHex()
    }
}
