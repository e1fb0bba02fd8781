/*
 * Decodes the banner style settings Unreal sends and converts them into the SDK BannerSettings.
 * Every level is nullable, and toBannerSettings converts only the parts that are present. Each
 * style class turns its colour strings into colours with parseColor and passes its radii through
 * optionalValueOrNull.
 */
package com.usercentrics.sdk.unreal.model

import com.usercentrics.sdk.BannerSettings
import com.usercentrics.sdk.ButtonLayout
import com.usercentrics.sdk.FirstLayerStyleSettings
import com.usercentrics.sdk.GeneralStyleSettings
import com.usercentrics.sdk.UsercentricsImage
import com.usercentrics.sdk.unity.model.optionalValueOrNull
import com.usercentrics.sdk.unity.model.parseColor
import kotlinx.serialization.Serializable

@Serializable
data class UnrealBannerSettings(
    val generalStyleSettings: UnrealGeneralStyleSettings? = null,
    val firstLayerStyleSettings: UnrealFirstLayerStyleSettings? = null,
    val secondLayerStyleSettings: UnrealSecondLayerStyleSettings? = null,
    val variantName: String? = null
) {
    /**
     * The arguments are positional, so they must follow the order of the BannerSettings
     * constructor: general, first layer, second layer, variant name.
     */
    fun toBannerSettings() = BannerSettings(
        generalStyleSettings?.toGeneralStyleSettings(),
        firstLayerStyleSettings?.toFirstLayerSettings(),
        secondLayerStyleSettings?.toSecondLayerSettings(),
        variantName
    )
}

@Serializable
data class UnrealGeneralStyleSettings(
    val statusBarColor: String? = null,
    val windowFullscreen: Boolean? = null,
    val disableSystemBackButton: Boolean? = null,
    val textColor: String? = null,
    val layerBackgroundColor: String? = null,
    val layerBackgroundSecondaryColor: String? = null,
    val linkColor: String? = null,
    val tabColor: String? = null,
    val bordersColor: String? = null,
    val logoImageUrl: String? = null,
) {
    /**
     * Some fields change name: bordersColor becomes tabBorderColor, and the three window options
     * take android-prefixed names. logoImageUrl goes through UsercentricsImage.ImageUrl.from.
     */
    fun toGeneralStyleSettings() = GeneralStyleSettings(
        textColor = parseColor(textColor),
        layerBackgroundColor = parseColor(layerBackgroundColor),
        layerBackgroundSecondaryColor = parseColor(layerBackgroundSecondaryColor),
        linkColor = parseColor(linkColor),
        tabColor = parseColor(tabColor),
        tabBorderColor = parseColor(bordersColor),
        logoImage = UsercentricsImage.ImageUrl.from(logoImageUrl),
        androidDisableSystemBackButton = disableSystemBackButton,
        androidStatusBarColor = parseColor(statusBarColor),
        androidWindowFullscreen = windowFullscreen,
    )
}

/**
 * Buttons come as rows; an empty list keeps the default buttons.
 */
@Serializable
data class UnrealFirstLayerStyleSettings(
    val headerImage: UnrealHeaderImageSettings? = null,
    val title: UnrealTitleSettings? = null,
    val buttonRows: List<UnrealButtonSettingsRow> = listOf(),
    val backgroundColor: String? = null,
    val cornerRadius: Float? = null,
) {
    fun toFirstLayerSettings() = FirstLayerStyleSettings(
        headerImage = headerImage?.toHeaderImageSettings(),
        title = title?.toTitleSettings(),
        buttonLayout = buttonRows.takeIf { it.isNotEmpty() }?.let { rows ->
            ButtonLayout.Grid(rows.map { row -> row.buttons.mapNotNull { it.toButtonSettings() } })
        },
        backgroundColor = parseColor(backgroundColor),
        cornerRadius = cornerRadius.optionalValueOrNull()?.toInt(),
    )
}
