/*
 * Holds optional color values for buttons, links, text, layer backgrounds, toggles, tabs and CCPA
 * buttons, as plain strings whose format this code never checks.
 */
package com.usercentrics.sdk.v2.settings.data

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so kotlinx.serialization accepts input that lacks any key and
 * leaves that color null; being a data class also gives value equality and copy for changing
 * single colors.
 */
@Serializable
data class CustomizationColor(
    val primary: String? = null,
    val acceptBtnText: String? = null,
    val acceptBtnBackground: String? = null,
    val denyBtnText: String? = null,
    val denyBtnBackground: String? = null,
    val saveBtnText: String? = null,
    val saveBtnBackground: String? = null,
    val linkIcon: String? = null,
    val linkFont: String? = null,
    val text: String? = null,
    val layerBackground: String? = null,
    val layerBackgroundSecondary: String? = null,
    val overlay : String? = null,
    val toggleInactiveBackground : String? = null,
    val toggleInactiveIcon : String? = null,
    val toggleActiveBackground : String? = null,
    val toggleActiveIcon : String? = null,
    val toggleDisabledBackground : String? = null,
    val toggleDisabledIcon : String? = null,
    val secondLayerTab : String? = null,
    val tabsBorderColor : String? = null,
    val ccpaButtonColor: String? = null,
    val ccpaButtonTextColor: String? = null,
    val moreBtnBackground: String? = null,
    val moreBtnText: String? = null
)
