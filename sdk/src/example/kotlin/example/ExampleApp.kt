/*
 * Runs the SDK end to end under Robolectric against a local backend, three times over: as an
 * Android app that shows the banner and presses its accept button, as a Unity host through
 * UsercentricsUnity and as an Unreal host through UsercentricsUnreal, printing what each gets
 * back. The steps share the backend and the SDK's global state, so they run one after another, and
 * the two engine steps clear their message lists before initializing. Every asynchronous wait goes
 * through idleUntil, which drains the main looper until a flag or message appears.
 */
package example

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.epicgames.unreal.GameActivity
import com.unity3d.player.UnityPlayer
import com.usercentrics.sdk.Usercentrics
import com.usercentrics.sdk.UsercentricsBanner
import com.usercentrics.sdk.UsercentricsOptions
import com.usercentrics.sdk.unity.UsercentricsUnity
import com.usercentrics.sdk.unreal.UsercentricsUnreal
import consent.stubs.backend.BackendServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The example: plays the host's part against the backend stand-in, as an Android app, as the Unity
 * engine and as the Unreal engine, and prints what each gets back. Run: mvn -B -q -Pexample test
 */
@RunWith(RobolectricTestRunner::class)
class ExampleApp {

    @Test
    fun run() {
        // Port 0 lets the server pick a free port, so its address is taken from baseUrl rather
        // than built from the port.
        val backend = BackendServer.start(port = 0)
        System.setProperty("usercentrics.baseUrl", backend.baseUrl)
        try {
            androidApp()
            unityGame()
            unrealGame()
        } finally {
            // Runs even when a step throws or idleUntil times out, so the server is stopped
            // whatever a step does.
            backend.stop()
        }
    }

    private fun androidApp() {
        println("== Android app (settings id tcf-settings)")
        val app = RuntimeEnvironment.getApplication()
        Usercentrics.initialize(app, UsercentricsOptions(settingsId = "tcf-settings"))
        var ready = false
        // Both callbacks set ready, so the wait below ends on failure as well as on success; a
        // failure is only printed.
        Usercentrics.isReady({ println("ready, shouldCollectConsent=${it.shouldCollectConsent}"); ready = true },
            { println("failed: ${it.exception}"); ready = true })
        idleUntil { ready }

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var answered = false
        UsercentricsBanner(activity).showFirstLayer { response ->
            println("banner answered: ${response?.userInteraction}")
            answered = true
        }
        idleUntil { ShadowDialog.getLatestDialog() != null }
        val button = findByText(ShadowDialog.getLatestDialog().window!!.decorView, "Accept All")
        println("pressing \"Accept All\"")
        // The label's TextView need not be clickable itself, so this climbs its parents to the
        // first view that is.
        generateSequence(button) { it.parent as? View }.first { it.isClickable }.performClick()
        idleUntil { answered }

        val sdk = Usercentrics.getInstance()
        sdk.getConsents().forEach { println("consent ${it.templateId} = ${it.status}") }
        println("controller id: ${sdk.getControllerId()}")
        var tcString: String? = null
        sdk.getTCFData { tcString = it.tcString }
        idleUntil { tcString != null }
        println("TC string: $tcString")
        println("USP string: ${sdk.getUSPData().uspString}")
        println("GPP string: ${sdk.getGPPString()}")
    }

    private fun unityGame() {
        println("== Unity game (settings id gdpr-settings)")
        // Cleared first so the HandleInit wait below cannot be met by a message from an earlier
        // run.
        UnityPlayer.messages.clear()
        UsercentricsUnity.init(RuntimeEnvironment.getApplication(), """{"settingsId":"gdpr-settings"}""")
        idleUntil { UnityPlayer.messages.any { it.method.startsWith("HandleInit") } }
        UsercentricsUnity.subscribeOnConsentUpdated()
        UsercentricsUnity.acceptAllFirstLayerForGDPR()
        println("getConsents: ${UsercentricsUnity.getConsents()}")
        UnityPlayer.messages.forEach { println("UnityPlayer <- ${it.gameObject}.${it.method}: ${it.message}") }
    }

    private fun unrealGame() {
        println("== Unreal game (settings id ccpa-settings)")
        GameActivity.messages.clear()
        UsercentricsUnreal.init(RuntimeEnvironment.getApplication(), """{"settingsId":"ccpa-settings"}""")
        idleUntil { GameActivity.messages.any { it.handlerName.startsWith("HandleInit") } }
        UsercentricsUnreal.saveOptOutForCCPA(true)
        println("getUSPData: ${UsercentricsUnreal.getUSPData()}")
        GameActivity.messages.forEach { println("GameActivity <- ${it.handlerName}: ${it.content}") }
    }

    /**
     * Depth first in child order; matches only the exact full text and returns the first hit or
     * null.
     */
    private fun findByText(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findByText(view.getChildAt(it), text) }
        else -> null
    }

    /**
     * Gives up with IllegalStateException after 15 seconds; between checks it runs everything
     * queued on the main looper and sleeps 10 ms so background work can finish.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
