/*
 * Builds the TCF first layer from a TCFMapperHolder. map assembles the header, footer and one
 * purposes tab, and sections fills that tab. The toggle flag is computed once in map, and it
 * decides both whether cards get switches and whether the footer shows a save button. Nothing is
 * cached; every call reads the holder again.
 */
package com.usercentrics.sdk.services.settings.tcf

import com.usercentrics.sdk.UsercentricsAnalyticsEventType
import com.usercentrics.sdk.models.settings.PredefinedUICardUI
import com.usercentrics.sdk.models.settings.PredefinedUICardUISection
import com.usercentrics.sdk.models.settings.PredefinedUICategoriesContent
import com.usercentrics.sdk.models.settings.PredefinedUIContentSettings
import com.usercentrics.sdk.models.settings.PredefinedUIHeaderSettings
import com.usercentrics.sdk.models.settings.PredefinedUILayerSettings
import com.usercentrics.sdk.models.settings.PredefinedUILink
import com.usercentrics.sdk.models.settings.PredefinedUILinkType
import com.usercentrics.sdk.models.settings.PredefinedUISimpleCardContent
import com.usercentrics.sdk.models.settings.PredefinedUISwitchSettingsUI
import com.usercentrics.sdk.models.settings.PredefinedUITabSettings
import com.usercentrics.sdk.models.settings.TCFHolder
import com.usercentrics.sdk.v2.settings.data.FirstLayerLogoPosition

/**
 * The TCF first layer: the description, links to the vendor list and the settings, the purposes
 * (grouped by the selected stacks), the special features and, unless hidden, the non-IAB purposes.
 */
internal class TCFFirstLayerMapper(private val mapperHolder: TCFMapperHolder) {

    fun map(): PredefinedUILayerSettings {
        val settings = mapperHolder.settings
        val firstLayer = settings.firstLayer
        val description = firstLayer.tcfFirstLayerDescription
        // A non-empty stored TC string adds the resurface note to the description.
        val resurfaced = mapperHolder.tcfData.tcString.isNotEmpty()
        // The short description is the default one. The full description joins the non-blank parts
        // with a blank line, and the description's own resurface note takes precedence over the
        // first layer's.
        val header = PredefinedUIHeaderSettings(
            title = firstLayer.title,
            shortDescription = description.defaultDescription,
            contentDescription = listOfNotNull(
                description.defaultDescription,
                description.additionalInfo,
                (description.resurfaceNote ?: firstLayer.appLayerNoteResurface).takeIf { resurfaced }
            ).filter { it.isNotBlank() }.joinToString("\n\n"),
            legalLinks = settings.legalLinks + listOf(
                PredefinedUILink(
                    label = settings.buttons.showVendorTab,
                    url = null,
                    linkType = PredefinedUILinkType.VENDOR_LIST,
                    eventType = UsercentricsAnalyticsEventType.MORE_INFORMATION_LINK
                ),
                PredefinedUILink.moreLink(settings.buttons.manageSettings)
            ).filter { !it.isEmpty() },
            logoPosition = firstLayer.logoPosition ?: FirstLayerLogoPosition.LEFT,
            logoURL = settings.customization.logoUrl,
            language = settings.language
        )
        // Toggles appear only when they are not hidden and GDPR applies under TCF, and the save
        // button follows the same flag.
        val showToggles = !firstLayer.hideToggles && mapperHolder.gdprAppliesOnTCF
        // A null hideButtonDeny keeps the deny button; manage settings is always offered here.
        val footer = TCFFooter.map(
            settings,
            hideDeny = firstLayer.hideButtonDeny == true,
            withSave = showToggles,
            withManageSettings = true
        )
        return PredefinedUILayerSettings(
            headerSettings = header,
            footerSettings = footer,
            contentSettings = PredefinedUIContentSettings(
                listOf(PredefinedUITabSettings(settings.generalLabels.purposes, PredefinedUICategoriesContent(sections(showToggles))))
            )
        )
    }

    /**
     * Returns the purposes section (stacks first, then loose purposes) always, the special
     * features only when any remain, and the non-IAB purposes unless hidden.
     */
    private fun sections(showToggles: Boolean): List<PredefinedUICardUISection> {
        val data = mapperHolder.tcfData
        val settings = mapperHolder.settings
        val showDescriptions = settings.firstLayer.showDescriptions
        val stacks = data.stacks.map { stack ->
            val purposes = data.purposes.filter { it.stackId == stack.id }
            val features = data.specialFeatures.filter { it.stackId == stack.id }
            // Null purpose consent counts as on, but a special feature must be exactly true.
            // Example: purposes [true, null] with features [true] gives on, and features [null]
            // gives off. A stack with no members is on.
            val consented = purposes.all { it.consent != false } && features.all { it.consent == true }
            PredefinedUICardUI(
                id = TCFCardIds.stack(stack.id),
                title = stack.name,
                shortDescription = stack.description.takeIf { showDescriptions },
                mainSwitchSettings = if (showToggles) PredefinedUISwitchSettingsUI(TCFHolder(consented)) else null,
                content = PredefinedUISimpleCardContent(
                    title = settings.generalLabels.purposes,
                    description = (purposes.map { it.name } + features.map { it.name }).joinToString("\n")
                )
            )
        }
        // Purposes in a selected stack appear only through their stack card; the others get their
        // own card, and their toggle also needs showConsentToggle.
        val purposes = data.purposes.filter { !it.isPartOfASelectedStack }.map {
            TCFCards.purpose(mapperHolder, it, showToggles && it.showConsentToggle, showDescriptions)
        }
        val specialFeatures = data.specialFeatures.filter { !it.isPartOfASelectedStack }.map {
            TCFCards.specialFeature(it, showToggles, showDescriptions)
        }
        // The purposes section is kept even when it has no cards.
        return listOfNotNull(
            PredefinedUICardUISection(settings.generalLabels.purposes, stacks + purposes),
            PredefinedUICardUISection(settings.vendorLabels.specialFeatures, specialFeatures).takeIf { specialFeatures.isNotEmpty() },
            TCFCards.nonIabPurposes(mapperHolder).takeIf { !settings.firstLayer.hideNonIabPurposes }
        )
    }
}
