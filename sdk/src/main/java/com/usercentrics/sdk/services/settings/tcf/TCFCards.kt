/*
 * Holds the pieces that both TCF layer mappers share. TCFCardIds builds the string ids of the TCF
 * cards and reads toggle values keyed by those ids back into TCF user decisions, so building and
 * parsing must keep the same "tcf-<kind>-<id>" format. TCFCards builds purpose, special-feature
 * and non-IAB category cards from a TCFMapperHolder. TCFFooter builds the footer buttons using the
 * colors from the UI customization.
 */
package com.usercentrics.sdk.services.settings.tcf

import com.usercentrics.sdk.models.settings.PredefinedUIButtonType
import com.usercentrics.sdk.models.settings.PredefinedUICardUI
import com.usercentrics.sdk.models.settings.PredefinedUICardUISection
import com.usercentrics.sdk.models.settings.PredefinedUIFooterButton
import com.usercentrics.sdk.models.settings.PredefinedUIFooterSettings
import com.usercentrics.sdk.models.settings.PredefinedUIPurposeCardContent
import com.usercentrics.sdk.models.settings.PredefinedUIPurposeVendorDetails
import com.usercentrics.sdk.models.settings.PredefinedUIServiceDetails
import com.usercentrics.sdk.models.settings.PredefinedUIServicesCardContent
import com.usercentrics.sdk.models.settings.PredefinedUISimpleCardContent
import com.usercentrics.sdk.models.settings.PredefinedUISwitchSettingsUI
import com.usercentrics.sdk.models.settings.TCFHolder
import com.usercentrics.sdk.models.tcf.TCFUISettings
import com.usercentrics.sdk.services.settings.FooterSettingsMapper
import com.usercentrics.sdk.services.tcf.interfaces.IdAndConsent
import com.usercentrics.sdk.services.tcf.interfaces.TCFData
import com.usercentrics.sdk.services.tcf.interfaces.TCFPurpose
import com.usercentrics.sdk.services.tcf.interfaces.TCFSpecialFeature
import com.usercentrics.sdk.services.tcf.interfaces.TCFUserDecisions

/**
 * Card ids of the TCF layers ("tcf-<kind>-<id>") and their way back to TCF decisions.
 */
internal object TCFCardIds {
    /**
     * The kind never contains a digit-only segment, so the number after the last '-' is always the
     * id.
     */
    fun purpose(id: Int) = "tcf-purpose-$id"
    fun specialFeature(id: Int) = "tcf-specialFeature-$id"
    fun specialPurpose(id: Int) = "tcf-specialPurpose-$id"
    fun feature(id: Int) = "tcf-feature-$id"
    fun vendor(id: Int) = "tcf-vendor-$id"
    fun stack(id: Int) = "tcf-stack-$id"

    /**
     * Turns card id -> toggle value into TCF decisions; a stack toggle stands for its purposes and
     * special features. Ids of other cards (non-IAB services) are ignored.
     */
    fun toUserDecisions(values: Map<String, Boolean>, tcfData: TCFData): TCFUserDecisions {
        // Linked maps keep the order in which ids were first seen, and the decision lists follow
        // that order.
        val purposes = linkedMapOf<Int, Boolean>()
        val specialFeatures = linkedMapOf<Int, Boolean>()
        val vendors = linkedMapOf<Int, Boolean>()
        values.forEach { (cardId, value) ->
            val id = cardId.substringAfterLast('-').toIntOrNull() ?: return@forEach
            // Special-purpose, feature and unknown prefixes fall through, so their values produce
            // no decision.
            when (cardId.removeSuffix("-$id")) {
                "tcf-purpose" -> purposes[id] = value
                "tcf-specialFeature" -> specialFeatures[id] = value
                "tcf-vendor" -> vendors[id] = value
                "tcf-stack" -> tcfData.stacks.firstOrNull { it.id == id }?.let { stack ->
                    stack.purposeIds.forEach { purposes.putIfAbsent(it, value) }
                    stack.specialFeatureIds.forEach { specialFeatures.putIfAbsent(it, value) }
                }
            }
        }
        // Legitimate-interest consent is left null in every decision.
        fun decisions(map: Map<Int, Boolean>) = map.map { IdAndConsent(it.key, it.value, null) }
        return TCFUserDecisions(decisions(purposes), decisions(specialFeatures), decisions(vendors))
    }
}

internal object TCFCards {
    /**
     * The vendor count includes every vendor that lists the purpose under consent or legitimate
     * interest, counted once even when it lists it under both. The toggle starts on only when
     * consent is exactly true, so null shows as off. The caller decides withToggle.
     */
    fun purpose(mapperHolder: TCFMapperHolder, purpose: TCFPurpose, withToggle: Boolean, showDescription: Boolean): PredefinedUICardUI {
        val vendorCount = mapperHolder.tcfData.vendors.count { vendor ->
            (vendor.purposes + vendor.legitimateInterestPurposes).any { it.id == purpose.id }
        }
        return PredefinedUICardUI(
            id = TCFCardIds.purpose(purpose.id),
            title = purpose.name,
            shortDescription = purpose.purposeDescription.takeIf { showDescription },
            mainSwitchSettings = if (withToggle) PredefinedUISwitchSettingsUI(TCFHolder(purpose.consent == true)) else null,
            content = PredefinedUIPurposeCardContent(
                examples = PredefinedUISimpleCardContent(
                    mapperHolder.settings.labels.nonTCFLabels.general.details,
                    purpose.illustrations.joinToString("\n")
                ),
                vendors = PredefinedUIPurposeVendorDetails(mapperHolder.settings.generalLabels.iabVendors, vendorCount.toString())
            )
        )
    }

    /**
     * Unlike purpose, this checks the feature's own showConsentToggle flag too, so callers pass
     * only the layer-level flag.
     */
    fun specialFeature(feature: TCFSpecialFeature, withToggle: Boolean, showDescription: Boolean) = PredefinedUICardUI(
        id = TCFCardIds.specialFeature(feature.id),
        title = feature.name,
        shortDescription = feature.purposeDescription.takeIf { showDescription },
        mainSwitchSettings = if (withToggle && feature.showConsentToggle) {
            PredefinedUISwitchSettingsUI(TCFHolder(feature.consent == true))
        } else null,
        content = PredefinedUISimpleCardContent(feature.name, feature.illustrations.joinToString("\n"))
    )

    /**
     * One card per non-IAB category, each listing that category's services and using its
     * description.
     */
    fun nonIabPurposes(mapperHolder: TCFMapperHolder) = PredefinedUICardUISection(
        mapperHolder.settings.generalLabels.nonIabPurposes,
        mapperHolder.categories.map { category ->
            PredefinedUICardUI(
                category,
                PredefinedUIServicesCardContent(category.services.map { PredefinedUIServiceDetails(it) }),
                category.categoryDescription
            )
        }
    )
}

internal object TCFFooter {
    /**
     * Accept-all is always present; deny, save and manage-settings appear only when their flags
     * allow.
     */
    fun map(settings: TCFUISettings, hideDeny: Boolean, withSave: Boolean, withManageSettings: Boolean): PredefinedUIFooterSettings {
        val color = settings.customization.color
        return FooterSettingsMapper().map(
            acceptAll = PredefinedUIFooterButton(settings.buttons.acceptAll, PredefinedUIButtonType.ACCEPT_ALL, color.acceptAllButton),
            denyAll = if (hideDeny) null else
                PredefinedUIFooterButton(settings.buttons.denyAll, PredefinedUIButtonType.DENY_ALL, color.denyAllButton),
            saveSettings = if (withSave) {
                PredefinedUIFooterButton(settings.buttons.save, PredefinedUIButtonType.SAVE_SETTINGS, color.saveButton)
            } else null,
            manageSettings = if (withManageSettings) {
                PredefinedUIFooterButton(settings.buttons.manageSettings, PredefinedUIButtonType.MANAGE_SETTINGS, color.manageButton)
            } else null,
            poweredBy = settings.poweredBy
        )
    }
}
