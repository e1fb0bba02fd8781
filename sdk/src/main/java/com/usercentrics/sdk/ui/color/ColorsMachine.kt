/*
 * Declares the contract for turning a base hex colour into a UsercentricsShadedColor.
 */
package com.usercentrics.sdk.ui.color

internal interface ColorsMachine {
    fun generateShadedColor(baseHexColor: String): UsercentricsShadedColor
}
