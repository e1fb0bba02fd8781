/*
 * Decodes the Unity and Unreal engines' banner style JSON into the SDK's BannerSettings, and
 * checks how the theme tints icons. Unity sends enum values by name, while Unreal sends their
 * ordinals. Both are decoded by their parser's own Json instance and converted with
 * toBannerSettings, so the tests pin the mapping of field names, colour strings and enum values.
 * The theme test sets the process-wide UCTheme and tears it down again in every case.
 */
package com.usercentrics.sdk

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import com.usercentrics.sdk.models.settings.PredefinedUICustomization
import com.usercentrics.sdk.models.settings.PredefinedUICustomizationColor
import com.usercentrics.sdk.models.settings.PredefinedUICustomizationColorButton
import com.usercentrics.sdk.models.settings.PredefinedUICustomizationColorToggles
import com.usercentrics.sdk.models.settings.PredefinedUICustomizationFont
import com.usercentrics.sdk.ui.components.UCImageView
import com.usercentrics.sdk.ui.theme.UCTheme
import com.usercentrics.sdk.unity.UnityUIJsonParser
import com.usercentrics.sdk.unity.model.UnityBannerSettings
import com.usercentrics.sdk.unreal.UnrealUIJsonParser
import com.usercentrics.sdk.unreal.model.UnrealBannerSettings
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Rules the UI rests on: the engines' style JSON and the theme's icon tints. */
@RunWith(RobolectricTestRunner::class)
class UiRulesTest {

    @Test
    fun unityJsonDecodesEnumsByNameIntoBannerSettings() {
        // Decoding must not fail on the extra key other. The conversion renames bordersColor and
        // links and reshapes the grid's nested button rows.
        val json = """{"generalStyleSettings":{"androidStatusBarColor":"#112233","androidDisableSystemBackButton":true,
            "bordersColor":"#DDDDDD","links":"BOTH"},
          "firstLayerStyleSettings":{"layout":"POPUP_CENTER",
            "headerImage":{"imageType":"CUSTOM","imageUrl":"https://logo","alignment":"END","height":40},
            "title":{"alignment":"CENTER","textSize":20},
            "buttonLayout":{"type":"GRID","gridButtons":[{"buttons":[{"type":"ACCEPT_ALL"},{"type":"DENY_ALL"}]},
              {"buttons":[{"type":"MORE","cornerRadius":8}]}]},
            "cornerRadius":12,"overlayColor":"#000000","overlayAlpha":0.5},
          "secondLayerStyleSettings":{"showCloseButton":true},"variantName":"variantA","other":0}"""
        val settings = UnityUIJsonParser().json.decodeFromString<UnityBannerSettings>(json).toBannerSettings()

        val general = settings.generalStyleSettings!!
        // A six-digit colour string gets a fully opaque alpha byte, so #112233 becomes 0xFF112233.
        assertEquals(0xFF112233.toInt(), general.androidStatusBarColor)
        assertEquals(0xFFDDDDDD.toInt(), general.tabBorderColor)
        assertEquals(true, general.androidDisableSystemBackButton)
        assertEquals(LegalLinksSettings.BOTH, general.legalLinksSettings)
        val first = settings.firstLayerStyleSettings!!
        assertEquals(UsercentricsLayout.Popup(PopupPosition.CENTER), first.layout)
        assertEquals(HeaderImageSettings.LogoSettings(UsercentricsImage.ImageUrl("https://logo"), SectionAlignment.END, 40f), first.headerImage)
        assertEquals(SectionAlignment.CENTER, first.title!!.alignment)
        // Grid rows are flattened into one button list in row order, and each button keeps its own
        // cornerRadius.
        assertEquals(listOf(ButtonType.ACCEPT_ALL, ButtonType.DENY_ALL, ButtonType.MORE), first.buttons!!.map { it.type })
        assertEquals(8, first.buttons!!.last().cornerRadius)
        // overlayAlpha 0.5 lands in the alpha byte of the black overlayColor as 0x80.
        assertEquals(0x80000000.toInt(), first.overlayColor)
        assertEquals(true, settings.secondLayerStyleSettings!!.showCloseButton)
        assertEquals("variantA", settings.variantName)
    }

    @Test
    fun textIconsTakeTheTextColourAndAccentIconsThePrimaryOne() {
        // Only the first (primary) and second (text) colours are set, and everything else is null
        // or zero, so only those two can drive the tints.
        val button = PredefinedUICustomizationColorButton(null, null, 0)
        val toggles = PredefinedUICustomizationColorToggles(null, null, null, null, null, null)
        val color = PredefinedUICustomizationColor("#FF0000", "#00FF00", null, null, null, null, null, button, button, button, button, button, toggles)
        // UCTheme is global, so this test starts from no theme, and the finally block leaves none
        // behind for other tests.
        UCTheme.tearDown()
        UCTheme.init(PredefinedUICustomization(color, PredefinedUICustomizationFont(null, null), null, 0))
        try {
            val view = UCImageView(RuntimeEnvironment.getApplication())
            UCTheme.get().styleTextIcon(view)
            // Both styles tint with SRC_IN, which keeps the icon's shape and paints its pixels in
            // the colour. Text icons take the text colour #00FF00 with full alpha.
            assertEquals(PorterDuffColorFilter(0xFF00FF00.toInt(), PorterDuff.Mode.SRC_IN), view.colorFilter)
            UCTheme.get().styleAccent(view)
            assertEquals(PorterDuffColorFilter(0xFFFF0000.toInt(), PorterDuff.Mode.SRC_IN), view.colorFilter)
        } finally {
            UCTheme.tearDown()
        }
    }

    @Test
    fun unrealJsonDecodesEnumsByOrdinalIntoBannerSettings() {
        // Unreal uses the names statusBarColor and disableSystemBackButton and sends enums as
        // numbers. Here imageType 2, header alignment 3 and title alignment 1 must come out as a
        // logo from the URL, END and START.
        val json = """{"generalStyleSettings":{"statusBarColor":"#112233","disableSystemBackButton":true},
          "firstLayerStyleSettings":{"headerImage":{"imageType":2,"imageUrl":"https://logo","alignment":3,"height":40},
            "title":{"alignment":1,"textSize":20},
            "buttonRows":[{"buttons":[{"type":0},{"type":1}]},{"buttons":[{"type":2},{"type":3}]}]},
          "secondLayerStyleSettings":{"showCloseButton":true},"variantName":"variantA"}"""
        val settings = UnrealUIJsonParser().json.decodeFromString<UnrealBannerSettings>(json).toBannerSettings()

        assertEquals(0xFF112233.toInt(), settings.generalStyleSettings!!.androidStatusBarColor)
        assertEquals(true, settings.generalStyleSettings!!.androidDisableSystemBackButton)
        val first = settings.firstLayerStyleSettings!!
        assertEquals(HeaderImageSettings.LogoSettings(UsercentricsImage.ImageUrl("https://logo"), SectionAlignment.END, 40f), first.headerImage)
        assertEquals(SectionAlignment.START, first.title!!.alignment)
        // Button types 0 to 3 over two rows must give every ButtonType in declaration order, which
        // ties the Unreal ordinals to that enum's order.
        assertEquals(ButtonType.entries, first.buttons!!.map { it.type })
        assertEquals(true, settings.secondLayerStyleSettings!!.showCloseButton)
    }
}
