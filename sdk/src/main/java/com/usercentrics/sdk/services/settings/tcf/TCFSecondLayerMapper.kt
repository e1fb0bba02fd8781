/*
 * Builds the TCF second layer from a TCFMapperHolder. It has a purposes tab at index 0 and a
 * vendors tab at index 1, and the content settings resolve the vendor-list link to index 1, so the
 * tab order must not change. Unlike the first layer, every purpose is listed individually with its
 * description, and stacks do not appear. The footer always has a save button and never a
 * manage-settings button.
 */
package com.usercentrics.sdk.services.settings.tcf

import com.usercentrics.sdk.models.settings.PredefinedUICardUI
import com.usercentrics.sdk.models.settings.PredefinedUICardUISection
import com.usercentrics.sdk.models.settings.PredefinedUICategoriesContent
import com.usercentrics.sdk.models.settings.PredefinedUIContentSettings
import com.usercentrics.sdk.models.settings.PredefinedUIControllerIDSettings
import com.usercentrics.sdk.models.settings.PredefinedUIHeaderSettings
import com.usercentrics.sdk.models.settings.PredefinedUILayerSettings
import com.usercentrics.sdk.models.settings.PredefinedUILinkType
import com.usercentrics.sdk.models.settings.PredefinedUIServiceDetails
import com.usercentrics.sdk.models.settings.PredefinedUIServicesContent
import com.usercentrics.sdk.models.settings.PredefinedUISimpleCardContent
import com.usercentrics.sdk.models.settings.PredefinedUISingleServiceCardContent
import com.usercentrics.sdk.models.settings.PredefinedUISwitchSettingsUI
import com.usercentrics.sdk.models.settings.PredefinedUITabSettings
import com.usercentrics.sdk.models.settings.TCFHolder
import com.usercentrics.sdk.services.tcf.interfaces.IdAndName
import com.usercentrics.sdk.services.tcf.interfaces.TCFVendor
import com.usercentrics.sdk.v2.settings.data.FirstLayerLogoPosition

/**
 * The TCF second layer: a purposes tab (purposes, special purposes, features, special features,
 * non-IAB purposes) and a vendors tab (IAB vendors, non-IAB vendors with the controller id).
 */
internal class TCFSecondLayerMapper(private val mapperHolder: TCFMapperHolder) {

    fun map(): PredefinedUILayerSettings {
        val settings = mapperHolder.settings
        val secondLayer = settings.secondLayer
        // The content description falls back to the empty string when the TCF second-layer
        // description is null; the logo position comes from the first layer.
        val header = PredefinedUIHeaderSettings(
            title = secondLayer.title,
            shortDescription = secondLayer.tcfSecondLayerDescription,
            contentDescription = secondLayer.tcfSecondLayerDescription ?: "",
            legalLinks = settings.legalLinks.filter { !it.isEmpty() },
            logoPosition = settings.firstLayer.logoPosition ?: FirstLayerLogoPosition.LEFT,
            logoURL = settings.customization.logoUrl,
            language = settings.language
        )
        // Same rule as the first layer: no toggles when hidden or when GDPR does not apply.
        val showToggles = !secondLayer.hideToggles && mapperHolder.gdprAppliesOnTCF
        val tabs = listOf(
            PredefinedUITabSettings(secondLayer.tabs.purposes, PredefinedUICategoriesContent(purposeSections(showToggles))),
            PredefinedUITabSettings(secondLayer.tabs.vendors, PredefinedUIServicesContent(vendorSections(showToggles)))
        )
        return PredefinedUILayerSettings(
            headerSettings = header,
            footerSettings = TCFFooter.map(settings, hideDeny = secondLayer.hideButtonDeny, withSave = true, withManageSettings = false),
            contentSettings = PredefinedUIContentSettings(tabs) { link ->
                if (link == PredefinedUILinkType.VENDOR_LIST) 1 else 0
            }
        )
    }

    private fun purposeSections(showToggles: Boolean): List<PredefinedUICardUISection> {
        val data = mapperHolder.tcfData
        val settings = mapperHolder.settings
        // Special purposes and features get informational cards without a switch.
        val simple = { id: String, title: String, description: String, illustrations: List<String> ->
            PredefinedUICardUI(id, title, description, null, PredefinedUISimpleCardContent(title, illustrations.joinToString("\n")))
        }
        return listOf(
            PredefinedUICardUISection(
                settings.generalLabels.purposes,
                data.purposes.map { TCFCards.purpose(mapperHolder, it, showToggles && it.showConsentToggle, true) }
            ),
            PredefinedUICardUISection(
                settings.vendorLabels.specialPurposes,
                data.specialPurposes.map { simple(TCFCardIds.specialPurpose(it.id), it.name, it.purposeDescription, it.illustrations) }
            ),
            PredefinedUICardUISection(
                settings.generalLabels.features,
                data.features.map { simple(TCFCardIds.feature(it.id), it.name, it.purposeDescription, it.illustrations) }
            ),
            PredefinedUICardUISection(
                settings.vendorLabels.specialFeatures,
                data.specialFeatures.map { TCFCards.specialFeature(it, showToggles, true) }
            ),
            TCFCards.nonIabPurposes(mapperHolder)
        ).filter { it.cards.isNotEmpty() }
    }

    /**
     * Returns the IAB and the non-IAB vendor sections, and both are kept even when empty. The
     * non-IAB section also carries the controller id with its label.
     */
    private fun vendorSections(showToggles: Boolean): List<PredefinedUICardUISection> {
        val settings = mapperHolder.settings
        // A vendor switch needs both the layer flag and the vendor's showConsentToggle, and it is
        // on only when consent is exactly true.
        val vendors = mapperHolder.tcfData.vendors.map { vendor ->
            PredefinedUICardUI(
                id = TCFCardIds.vendor(vendor.id),
                title = vendor.name,
                shortDescription = null,
                mainSwitchSettings = if (showToggles && vendor.showConsentToggle) {
                    PredefinedUISwitchSettingsUI(TCFHolder(vendor.consent == true))
                } else null,
                content = PredefinedUISimpleCardContent(vendor.name, vendorDescription(vendor))
            )
        }
        // Non-IAB services always get a switch, whatever showToggles is.
        val services = mapperHolder.services.map {
            PredefinedUICardUI(it, PredefinedUISwitchSettingsUI(it), PredefinedUISingleServiceCardContent(PredefinedUIServiceDetails(it)))
        }
        return listOfNotNull(
            PredefinedUICardUISection(settings.generalLabels.iabVendors, vendors),
            PredefinedUICardUISection(
                settings.generalLabels.nonIabVendors,
                services,
                PredefinedUIControllerIDSettings(settings.labels.nonTCFLabels.general.controllerId, mapperHolder.controllerID)
            )
        )
    }

    /**
     * Gives one "Label: a, b" line for each non-empty group, followed by the policy URL if it is
     * not blank, joined by newlines. Example: purposes [Store, Select], all other groups empty and
     * a blank URL give just "Purposes: Store, Select" when that is the purposes label.
     */
    private fun vendorDescription(vendor: TCFVendor): String {
        val labels = mapperHolder.settings.vendorLabels
        fun line(label: String, entries: List<IdAndName>) =
            entries.takeIf { it.isNotEmpty() }?.let { "$label: ${it.joinToString(", ") { entry -> entry.name }}" }
        return listOfNotNull(
            line(labels.purposes, vendor.purposes),
            line(labels.legitimateInterest, vendor.legitimateInterestPurposes),
            line(labels.specialPurposes, vendor.specialPurposes),
            line(labels.features, vendor.features),
            line(labels.specialFeatures, vendor.specialFeatures),
            vendor.policyUrl.takeIf { it.isNotBlank() }
        ).joinToString("\n")
    }
}
