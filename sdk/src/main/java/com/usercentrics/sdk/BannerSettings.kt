/*
 * Describes how a host app may restyle the consent banner: nested, all-optional settings for the
 * whole banner, the first layer and the second layer, plus the enums and sealed choices they use.
 * The classes hold values only; UsercentricsBanner reads them and falls back to the theme or its
 * own defaults wherever one is null, and the few computed properties here only reshape stored
 * values.
 */
package com.usercentrics.sdk

import android.graphics.Typeface
import com.usercentrics.sdk.ui.banner.BannerLogo

/**
 * Style and behaviour of the banner shown by [UsercentricsBanner]; every part is optional.
 */
data class BannerSettings(
    val generalStyleSettings: GeneralStyleSettings? = null,
    val firstLayerStyleSettings: FirstLayerStyleSettings? = null,
    val secondLayerStyleSettings: SecondLayerStyleSettings? = null,
    val variantName: String? = null,
) {
    /**
     * Shortcuts into generalStyleSettings; null when that is null.
     */
    val font: UsercentricsFont? get() = generalStyleSettings?.font
    val logo: UsercentricsImage? get() = generalStyleSettings?.logoImage
}

/**
 * The android entries act on the banner's window: back is handled unless
 * androidDisableSystemBackButton is true, the status bar color is applied only when set, and
 * fullscreen only when true.
 */
data class GeneralStyleSettings(
    val font: UsercentricsFont? = null,
    val textColor: Int? = null,
    val layerBackgroundColor: Int? = null,
    val layerBackgroundSecondaryColor: Int? = null,
    val linkColor: Int? = null,
    val tabColor: Int? = null,
    val tabBorderColor: Int? = null,
    val toggleStyleSettings: ToggleStyleSettings? = null,
    val logoImage: UsercentricsImage? = null,
    val legalLinksSettings: LegalLinksSettings? = null,
    val androidDisableSystemBackButton: Boolean? = null,
    val androidStatusBarColor: Int? = null,
    val androidWindowFullscreen: Boolean? = null,
)

/**
 * A null layout shows a bottom popup; overlayColor fills the space around popup layouts only.
 */
data class FirstLayerStyleSettings(
    val layout: UsercentricsLayout? = null,
    val headerImage: HeaderImageSettings? = null,
    val title: TitleSettings? = null,
    val message: MessageSettings? = null,
    val buttonLayout: ButtonLayout? = null,
    val backgroundColor: Int? = null,
    val cornerRadius: Int? = null,
    val overlayColor: Int? = null,
) {
    /** The logo of the header image; null when hidden or not set. */
    val logo: BannerLogo?
        get() = when (val image = headerImage) {
            is HeaderImageSettings.LogoSettings -> BannerLogo(
                image.image,
                image.alignment ?: BannerLogo.defaultLogoAlignment,
                image.height ?: BannerLogo.defaultLogoHeightInDp
            )
            is HeaderImageSettings.ExtendedLogoSettings -> BannerLogo(image.image)
            HeaderImageSettings.Hidden, null -> null
        }

    /** The buttons of [buttonLayout] in reading order; null when no layout is set. */
    val buttons: List<ButtonSettings>?
        get() = when (val layout = buttonLayout) {
            is ButtonLayout.Column -> layout.buttons
            is ButtonLayout.Row -> layout.buttons
            is ButtonLayout.Grid -> layout.buttons.flatten()
            null -> null
        }
}

/**
 * showCloseButton overrides the theme's choice; with neither set, the banner passes false.
 */
data class SecondLayerStyleSettings(
    val showCloseButton: Boolean? = null,
)

data class TitleSettings(
    val textSize: Float? = null,
    val sectionAlignment: SectionAlignment? = null,
    val textColor: Int? = null,
    val font: Typeface? = null,
) {
    /**
     * Aliases under the names the UI reads; they return the same stored values.
     */
    val textSizeInSp: Float? get() = textSize
    val alignment: SectionAlignment? get() = sectionAlignment
}

data class MessageSettings(
    val textSize: Float? = null,
    val alignment: SectionAlignment? = null,
    val textColor: Int? = null,
    val linkTextColor: Int? = null,
    val underlineLink: Boolean? = null,
    val font: Typeface? = null,
) {
    val textSizeInSp: Float? get() = textSize
}

data class ButtonSettings(
    val type: ButtonType,
    val textSize: Float? = null,
    val textColor: Int? = null,
    val backgroundColor: Int? = null,
    val cornerRadius: Int? = null,
    val isAllCapsText: Boolean? = null,
    val font: Typeface? = null,
) {
    val textSizeInSp: Float? get() = textSize
    val isAllCaps: Boolean? get() = isAllCapsText
}

/**
 * Grid holds rows of buttons; FirstLayerStyleSettings.buttons reads it row by row, so [[A, B],
 * [C]] gives A, B, C.
 */
sealed class ButtonLayout {
    data class Column(val buttons: List<ButtonSettings>) : ButtonLayout()
    data class Row(val buttons: List<ButtonSettings>) : ButtonLayout()
    data class Grid(val buttons: List<List<ButtonSettings>>) : ButtonLayout()
}

enum class ButtonType {
    ACCEPT_ALL,
    DENY_ALL,
    MORE,
    SAVE
}

/**
 * ExtendedLogoSettings uses BannerLogo's default placement; LogoSettings falls back to
 * BannerLogo's default alignment and height for whatever it leaves null.
 */
sealed class HeaderImageSettings {
    data class ExtendedLogoSettings(val image: UsercentricsImage) : HeaderImageSettings()
    data class LogoSettings(
        val image: UsercentricsImage,
        val alignment: SectionAlignment? = null,
        val height: Float? = null,
    ) : HeaderImageSettings()
    object Hidden : HeaderImageSettings()
}

/**
 * Which layers show legal links; passed to the first-layer view model.
 */
enum class LegalLinksSettings {
    FIRST_LAYER_ONLY,
    SECOND_LAYER_ONLY,
    BOTH,
    HIDDEN
}

data class ToggleStyleSettings(
    val activeBackgroundColor: Int? = null,
    val inactiveBackgroundColor: Int? = null,
    val disabledBackgroundColor: Int? = null,
    val activeThumbColor: Int? = null,
    val inactiveThumbColor: Int? = null,
    val disabledThumbColor: Int? = null,
)
