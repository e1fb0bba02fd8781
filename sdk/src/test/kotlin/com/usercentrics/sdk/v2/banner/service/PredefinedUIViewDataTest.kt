/*
 * Tests buildPredefinedUIViewData against fixture settings for the GDPR, CCPA and TCF variants. It
 * checks the first layer's button rows, the card sections of each tab, which switches are locked
 * or shown, and the ids the cards carry. build calls the builder with controller id "controller-1"
 * and with lambdas for TCF data, GDPR applicability and opt-out state, and it keeps only the
 * settings part. Settings variants are made by copying the fixture data and mapping it again with
 * mapLegacyExtendedSettings.
 */
package com.usercentrics.sdk.v2.banner.service

import com.usercentrics.sdk.RuleFixtures
import com.usercentrics.sdk.SdkTestSupport
import com.usercentrics.sdk.models.common.UsercentricsVariant
import com.usercentrics.sdk.models.settings.PredefinedUIButtonType.ACCEPT_ALL
import com.usercentrics.sdk.models.settings.PredefinedUIButtonType.DENY_ALL
import com.usercentrics.sdk.models.settings.PredefinedUIButtonType.MANAGE_SETTINGS
import com.usercentrics.sdk.models.settings.PredefinedUIButtonType.OK
import com.usercentrics.sdk.models.settings.PredefinedUIButtonType.SAVE_SETTINGS
import com.usercentrics.sdk.models.settings.PredefinedUICardUISection
import com.usercentrics.sdk.models.settings.PredefinedUICategoriesContent
import com.usercentrics.sdk.models.settings.PredefinedUILayerSettings
import com.usercentrics.sdk.models.settings.PredefinedUILinkType
import com.usercentrics.sdk.models.settings.PredefinedUIServicesContent
import com.usercentrics.sdk.models.settings.PredefinedUIViewSettings
import com.usercentrics.sdk.services.api.NetworkResolver
import com.usercentrics.sdk.services.settings.LoadedSettings
import com.usercentrics.sdk.services.settings.mapLegacyExtendedSettings
import com.usercentrics.sdk.services.settings.tcf.TCFCardIds
import com.usercentrics.sdk.services.tcf.TCFService
import com.usercentrics.sdk.services.tcf.interfaces.IdAndConsent
import com.usercentrics.sdk.v2.settings.data.UsercentricsCategory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class PredefinedUIViewDataTest : SdkTestSupport() {

    /**
     * The TCF lambda force-unwraps tcf, so it must not be invoked when no TCFService is passed.
     * The trailing !! fails the test if the builder returns null.
     */
    private fun build(variant: UsercentricsVariant, loaded: LoadedSettings, tcf: TCFService? = null, gdprApplies: Boolean = true, optedOut: Boolean = false) =
        loaded.legacy.let {
            buildPredefinedUIViewData(variant, it, "controller-1", it.categories, it.services, { tcf!!.getTCFData() }, { gdprApplies }, { optedOut })!!.settings
        }

    private val PredefinedUIViewSettings.firstLayer get() = layerSettings.get()
    /**
     * secondLayer calls showSecondLayer on the same settings object before reading layerSettings.
     * For that reason, the TCF test reads firstLayer before secondLayer.
     */
    private val PredefinedUIViewSettings.secondLayer get() = also { showSecondLayer(PredefinedUILinkType.MANAGE_SETTINGS) }.layerSettings.get()

    /**
     * Reduces the footer to button types row by row, for example [[ACCEPT_ALL, DENY_ALL],
     * [SAVE_SETTINGS]].
     */
    private fun PredefinedUILayerSettings.buttons() = footerSettings.buttons.map { row -> row.map { it.type } }

    /**
     * As an expression with no else branch, this when compiles only while these two classes cover
     * every kind of tab content.
     */
    private fun PredefinedUILayerSettings.sections(tab: Int): List<PredefinedUICardUISection> =
        when (val content = contentSettings.tabs[tab].content) {
            is PredefinedUICategoriesContent -> content.cardUISections
            is PredefinedUIServicesContent -> content.cardUISections
        }

    @Test
    fun gdprCardsAndFooter() {
        val loaded = RuleFixtures.settings("gdpr-settings")
        val layer = build(UsercentricsVariant.GDPR, loaded).firstLayer
        assertEquals(listOf(listOf(ACCEPT_ALL, DENY_ALL), listOf(SAVE_SETTINGS)), layer.buttons())
        val categories = layer.sections(0).single().cards
        assertEquals(listOf("essential", "functional", "marketing"), categories.map { it.id })
        // Only essential is locked on (disabled and true); the other categories start off and can
        // be switched.
        assertEquals(listOf(true to true, false to false, false to false), categories.map { it.mainSwitchSettings!!.let { s -> s.disabled to s.currentValue } })
        val services = layer.sections(1).single()
        assertEquals("controller-1", services.controllerID!!.value)
        // The services tab carries the controller id, and only svc-consent-storage has a locked
        // switch.
        assertEquals(listOf("svc-consent-storage"), services.cards.filter { it.mainSwitchSettings!!.disabled }.map { it.id })

        // Hiding the deny button drops DENY_ALL from the first row and keeps the rows otherwise
        // unchanged.
        val noDeny = loaded.data.copy(firstLayerHideButtonDeny = true)
        val legacy = mapLegacyExtendedSettings(noDeny, loaded.translations, "controller-1")
        assertEquals(listOf(listOf(ACCEPT_ALL), listOf(SAVE_SETTINGS)), build(UsercentricsVariant.GDPR, LoadedSettings(noDeny, loaded.translations, legacy)).firstLayer.buttons())
    }

    @Test
    fun ccpaFooterHasTheOkButtonAndTheOptOutToggle() {
        val footer = build(UsercentricsVariant.CCPA, RuleFixtures.settings("ccpa-settings"), optedOut = true).firstLayer.footerSettings
        assertEquals(listOf(listOf(OK)), footer.buttons.map { row -> row.map { it.type } })
        assertEquals("Do Not Sell or Share My Personal Information", footer.optOutToggle!!.label)
        // The toggle's initial value follows the optedOut = true passed to build.
        assertTrue(footer.optOutToggleInitialValue)
    }

    @Test
    fun tcfCardsCarryTheirIdsAndToggleOnlyWhenGdprApplies() {
        val loaded = RuleFixtures.settings("tcf-settings")
        val tcf = TCFService(RuleFixtures.logger, RuleFixtures.storage(app), RuleFixtures.syncRequests, NetworkResolver())
        // Initialisation errors are rethrown so they fail the test. Accept all then sets the state
        // the vendor switches are checked against.
        tcf.initialize(loaded.data.tcf2!!, "en", {}, { throw it })
        tcf.acceptAllDisclosed(com.usercentrics.sdk.services.tcf.TCFDecisionUILayer.FIRST_LAYER)
        val data = tcf.getTCFData()
        val view: PredefinedUIViewSettings = build(UsercentricsVariant.TCF, loaded, tcf)

        assertEquals(listOf(listOf(ACCEPT_ALL, DENY_ALL), listOf(SAVE_SETTINGS), listOf(MANAGE_SETTINGS)), view.firstLayer.buttons())
        val secondLayer = view.secondLayer
        val purposes = secondLayer.sections(0).first().cards
        // Purpose card ids are "tcf-purpose-" plus the id, in the order of the TCF data.
        assertEquals(data.purposes.map { "tcf-purpose-${it.id}" }, purposes.map { it.id })
        val vendors = secondLayer.sections(1)
        assertEquals((1..4).map { "tcf-vendor-$it" }, vendors[0].cards.map { it.id })
        // The first vendor section holds TCF vendors 1 to 4, all switched on after accept all; the
        // second section holds the non-TCF services in legacy order.
        assertTrue(vendors[0].cards.all { it.mainSwitchSettings!!.currentValue })
        assertEquals(loaded.legacy.services.map { it.id }, vendors[1].cards.map { it.id })

        val outsideGdpr = build(UsercentricsVariant.TCF, loaded, tcf, gdprApplies = false).secondLayer
        // When GDPR does not apply, purpose and vendor cards carry no switch at all.
        assertTrue((outsideGdpr.sections(0).first().cards + outsideGdpr.sections(1)[0].cards).all { it.mainSwitchSettings == null })

        // Card ids map back to decisions: tcf-purpose-1 becomes purpose 1 and tcf-vendor-2 becomes
        // vendor 2, each with legitimate interest null. svc-analytics is not a TCF id and appears
        // in neither list.
        val decisions = TCFCardIds.toUserDecisions(mapOf("tcf-purpose-1" to false, "tcf-vendor-2" to false, "svc-analytics" to true), data)
        assertEquals(listOf(IdAndConsent(1, false, null)), decisions.purposes)
        assertEquals(listOf(IdAndConsent(2, false, null)), decisions.vendors)
    }

    @Test
    fun emptyCategoriesAreDropped() {
        val en = RuleFixtures.settings("gdpr-settings")
        // The appended category has only an id and a label, and it must be absent from the mapped
        // categories.
        val withEmpty = en.data.copy(categories = en.data.categories!! + UsercentricsCategory("empty", label = "Empty"))
        assertEquals(listOf("essential", "functional", "marketing"), mapLegacyExtendedSettings(withEmpty, en.translations, "c").categories.map { it.slug })
    }
}
