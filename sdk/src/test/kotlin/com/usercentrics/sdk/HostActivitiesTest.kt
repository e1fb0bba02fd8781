/*
 * Launches the activities with Robolectric from the intents the host side creates, then presses a
 * button in their window. The contract's activity reports back through its result code and intent,
 * which parseResult turns into a response. The Unity activity reports through a message to
 * UnityPlayer.
 */
package com.usercentrics.sdk

import android.app.Activity
import com.unity3d.player.UnityPlayer
import com.usercentrics.sdk.unity.UsercentricsUnityActivity
import com.usercentrics.sdk.ui.PredefinedUIInteraction
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The activities a host or engine opens: the legacy contract's UsercentricsActivity and the Unity one. */
@Suppress("DEPRECATION")
class HostActivitiesTest : UiTestSupport() {

    @Test
    fun contractOpensTheActivityWhoseResultParsesToTheUsersResponse() {
        start("gdpr-settings")
        val contract = UsercentricsActivityContract()
        // The intent comes from the contract itself, so the activity starts with exactly what a
        // host would pass.
        val intent = contract.createIntent(hostActivity(), UsercentricsUISettings())
        val controller = Robolectric.buildActivity(UsercentricsActivity::class.java, intent).setup()
        idle()
        controller.get().window.decorView.press("Accept All")

        val activity = shadowOf(controller.get())
        // Answering must finish the activity with RESULT_OK, and parseResult must rebuild the
        // response from the result intent.
        assertTrue(controller.get().isFinishing)
        assertEquals(Activity.RESULT_OK, activity.resultCode)
        val response = contract.parseResult(activity.resultCode, activity.resultIntent)!!
        assertEquals(UsercentricsUserInteraction.ACCEPT_ALL, response.userInteraction)
        assertEquals(sdk.getConsents(), response.consents)
        assertEquals(sdk.getControllerId(), response.controllerId)
        // A canceled result parses to null, even with the same intent.
        assertEquals(null, contract.parseResult(Activity.RESULT_CANCELED, activity.resultIntent))
    }

    @Test
    fun unityActivityOpensAndSendsTheResponseToUnity() {
        start("gdpr-settings")
        UnityPlayer.messages.clear()
        val host = hostActivity()
        // Robolectric records the started intent instead of opening the activity, so the test
        // builds the activity from nextStartedActivity.
        UsercentricsUnityActivity.start(host)
        val intent = shadowOf(host).nextStartedActivity
        val activity = Robolectric.buildActivity(UsercentricsUnityActivity::class.java, intent).setup().get()
        idle()
        activity.window.decorView.press("Deny")

        assertTrue(activity.isFinishing)
        // The filtered single allows other UnityPlayer messages but requires exactly one
        // HandleBannerResponse.
        val message = UnityPlayer.messages.single { it.method == "HandleBannerResponse" }
        val json = Json.parseToJsonElement(message.message).jsonObject
        assertEquals(PredefinedUIInteraction.DENY_ALL.ordinal, json.getValue("userInteraction").jsonPrimitive.int)
        assertEquals(sdk.getControllerId(), json.getValue("controllerId").jsonPrimitive.content)
    }
}
