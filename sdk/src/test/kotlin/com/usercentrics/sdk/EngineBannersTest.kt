/*
 * Each test starts the SDK and clears the engine's recorded messages. It then shows a banner
 * configured by a JSON string over the host activity, presses a button and parses the one message
 * sent back. The Unity tests check the method, interaction ordinal, consent statuses and header
 * image. The Unreal test checks the handler name, interaction ordinal and controller id.
 */
package com.usercentrics.sdk

import com.epicgames.unreal.GameActivity
import com.unity3d.player.UnityPlayer
import com.usercentrics.sdk.unity.UsercentricsUnityBanner
import com.usercentrics.sdk.unreal.UsercentricsUnrealBanner
import com.usercentrics.sdk.ui.PredefinedUIInteraction
import com.usercentrics.sdk.ui.components.UCImageView
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.int
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/** The engines' banners: the style JSON decides the buttons, a press answers by engine message. */
class EngineBannersTest : UiTestSupport() {

    @Test
    fun unityBannerShowsTheJsonButtonsAndSendsTheResponse() {
        start("gdpr-settings")
        // Clearing first lets single() below see only this banner's message.
        UnityPlayer.messages.clear()
        // Only a DENY_ALL button is configured, so Accept All must be missing. The banner must
        // still open despite the extra unknownKey field.
        val json = """{"firstLayerStyleSettings":{"layout":"SHEET","buttonLayout":{"type":"COLUMN",
            "buttons":[{"type":"DENY_ALL"}]}},"unknownKey":1}"""
        UsercentricsUnityBanner(hostActivity()).showFirstLayer(json)
        val view = awaitDialog().content
        assertFalse("Accept All" in view.texts())
        view.press("Deny")

        val message = UnityPlayer.messages.single()
        assertEquals("HandleBannerResponse", message.method)
        val response = Json.parseToJsonElement(message.message).jsonObject
        // Unity's answer carries the PredefinedUIInteraction ordinal, while the Unreal answer
        // below uses the UsercentricsUserInteraction ordinal.
        assertEquals(PredefinedUIInteraction.DENY_ALL.ordinal, response.getValue("userInteraction").jsonPrimitive.int)
        // Statuses are compared position by position, so the message must list consents in the
        // same order as getConsents.
        assertEquals(sdk.getConsents().map { it.status }, response.getValue("consents").jsonArray.map { it.jsonObject.getValue("status").jsonPrimitive.boolean })
    }

    @Test
    fun unityHiddenHeaderImageHidesTheLogo() {
        start("gdpr-settings")
        // A logo URL is supplied, yet the HIDDEN header image type must leave no UCImageView in
        // the dialog.
        val logo = """"generalStyleSettings":{"logoImageUrl":"${backend.baseUrl}/logo.png"}"""
        UsercentricsUnityBanner(hostActivity()).showFirstLayer("""{$logo,"firstLayerStyleSettings":{"headerImage":{"imageType":"HIDDEN"}}}""")
        assertFalse(awaitDialog().content.all().any { it is UCImageView })
    }

    @Test
    fun unrealBannerReadsOrdinalButtonTypesAndSendsTheInteractionOrdinal() {
        start("gdpr-settings")
        GameActivity.messages.clear()
        // Unreal button types are numeric. Type 1 must yield the deny button, as the missing
        // Accept All and the working Deny press show.
        UsercentricsUnrealBanner(hostActivity()).showFirstLayer("""{"firstLayerStyleSettings":{"buttonRows":[{"buttons":[{"type":1}]}]}}""")
        val view = awaitDialog().content
        assertFalse("Accept All" in view.texts())
        view.press("Deny")

        val message = GameActivity.messages.single()
        assertEquals("HandleBannerResponse", message.handlerName)
        val response = Json.parseToJsonElement(message.content).jsonObject
        assertEquals(UsercentricsUserInteraction.DENY_ALL.ordinal, response.getValue("userInteraction").jsonPrimitive.int)
        assertEquals(sdk.getControllerId(), response.getValue("controllerId").jsonPrimitive.content)
    }
}
