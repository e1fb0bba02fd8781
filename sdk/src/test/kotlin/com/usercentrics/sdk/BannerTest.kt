/*
 * Drives the predefined banner end to end. Each test starts the SDK for a stub settings id and
 * shows the first or second layer over a host activity through show. It then acts on the dialog's
 * views and checks the single answer collected in responses. Most tests also check that
 * sdk.getConsents() now equals that answer. BannerSettings passed to show select the layout and
 * back-button handling. JUnit creates a fresh instance per test, so responses starts empty each
 * time.
 */
package com.usercentrics.sdk

import com.usercentrics.sdk.ui.banner.UCLeanBannerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class BannerTest : UiTestSupport() {

    /**
     * Every callback answer lands here. responses.single() then asserts the layer answered exactly
     * once, and the !! fails the test on a null answer.
     */
    private val responses = mutableListOf<UsercentricsConsentUserResponse?>()

    /**
     * Finds a service's status by templateId; first throws if the settings lack that template,
     * which fails the test.
     */
    private fun List<UsercentricsServiceConsent>.statusOf(id: String) = first { it.templateId == id }.status

    /** Starts the SDK for [settingsId], shows a layer over a fresh activity and waits for its window. */
    private fun show(settingsId: String, settings: BannerSettings? = null, second: Boolean = false) = run {
        start(settingsId)
        val banner = UsercentricsBanner(hostActivity(), settings)
        // second selects showSecondLayer instead of showFirstLayer, and both callbacks append to
        // responses.
        if (second) banner.showSecondLayer { responses += it } else banner.showFirstLayer { responses += it }
        // run makes the dialog from awaitDialog the result of show, so callers can reach
        // dialog.content or check isShowing.
        awaitDialog()
    }

    @Test
    fun firstLayerAcceptAllAnswersOnceAndStoresTheDecision() {
        val dialog = show("gdpr-settings")
        dialog.content.press("Accept All")
        // Pending work is drained before isShowing is read, since the dismissal is asserted right
        // after.
        idle()
        assertFalse(dialog.isShowing)
        val response = responses.single()!!
        assertEquals(UsercentricsUserInteraction.ACCEPT_ALL, response.userInteraction)
        assertTrue(response.consents.all { it.status })
        assertEquals(sdk.getControllerId(), response.controllerId)
        // Matching getConsents proves the decision was stored and not only reported to the
        // callback.
        assertEquals(response.consents, sdk.getConsents())
    }

    @Test
    fun firstLayerDenyAllUnderTcfWithdrawsTheConsents() {
        show("tcf-settings").content.press("Deny All")
        val response = responses.single()!!
        assertEquals(UsercentricsUserInteraction.DENY_ALL, response.userInteraction)
        // After Deny All only essential services stay granted. The granted list must equal the
        // essential list, order included.
        assertEquals(response.consents.filter { it.isEssential }, response.consents.filter { it.status })
        assertEquals(response.consents, sdk.getConsents())
    }

    @Test
    fun ccpaFirstLayerOptOutSwitchThenOkOptsOut() {
        val view = show("ccpa-settings").content
        // The opt-out switch is toggled before OK. The OK press must then answer DENY_ALL and
        // leave getUSPData().optedOut true; a null value also fails that check.
        view.switchOf("Do Not Sell or Share My Personal Information").performClick()
        view.press("OK")
        assertEquals(UsercentricsUserInteraction.DENY_ALL, responses.single()!!.userInteraction)
        assertEquals(true, sdk.getUSPData().optedOut)
    }

    @Test
    fun secondLayerCategorySwitchThenSaveIsAGranularDecision() {
        val view = show("gdpr-settings", second = true).content
        // Only the Functional switch changes. After Save the answer is GRANULAR, with
        // svc-analytics and svc-crash-reports on and svc-ads still off.
        view.switchOf("Functional").performClick()
        view.press("Save Settings")
        val response = responses.single()!!
        assertEquals(UsercentricsUserInteraction.GRANULAR, response.userInteraction)
        assertTrue(response.consents.statusOf("svc-analytics") && response.consents.statusOf("svc-crash-reports"))
        assertFalse(response.consents.statusOf("svc-ads"))
        assertEquals(response.consents, sdk.getConsents())
    }

    @Test
    fun leanBannerMoreOpensTheFullCmpWhereDenyAnswers() {
        // The FullLight first-layer layout yields the lean banner, which the UCLeanBannerView
        // search below checks.
        val lean = BannerSettings(firstLayerStyleSettings = FirstLayerStyleSettings(layout = UsercentricsLayout.FullLight))
        val view = show("gdpr-settings", lean).content
        assertTrue(view.all().any { it is UCLeanBannerView })
        // Read more must swap in the full predefined UI. idle lets that happen before the view
        // tree is searched again.
        view.press("Read more")
        idle()
        assertTrue(view.all().any { it is UsercentricsPredefinedUI })
        // The Deny press in the full UI answers DENY_ALL and leaves svc-ads withdrawn in storage.
        view.press("Deny")
        assertEquals(UsercentricsUserInteraction.DENY_ALL, responses.single()!!.userInteraction)
        assertFalse(sdk.getConsents().statusOf("svc-ads"))
    }

    @Test
    fun backOnTheFirstLayerAnswersNoInteractionOnceUnlessDisabled() {
        // Two back presses must still give one NO_INTERACTION answer. No consent may gain history,
        // so back records no decision.
        show("gdpr-settings").run { pressBack(); pressBack() }
        idle()
        assertEquals(UsercentricsUserInteraction.NO_INTERACTION, responses.single()!!.userInteraction)
        assertTrue(sdk.getConsents().all { it.history.isEmpty() })

        // Cleared so the second show's lack of any answer can be checked with isEmpty.
        responses.clear()
        // With androidDisableSystemBackButton, back is ignored: the dialog stays up and no answer
        // arrives.
        val noBack = BannerSettings(generalStyleSettings = GeneralStyleSettings(androidDisableSystemBackButton = true))
        val dialog = show("gdpr-settings", noBack).apply { pressBack() }
        idle()
        assertTrue(dialog.isShowing && responses.isEmpty())
    }
}
