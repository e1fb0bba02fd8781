/*
 * Collects everything the TCF predefined UI needs. This covers the shared customization, language
 * and labels, the first and second layer settings, the button and toggle labels, the general and
 * vendor labels, the powered-by entry and the legal links. Only customization, language and labels
 * are visible outside the module; the other groups are internal. create builds an instance by
 * copying TCF2Settings fields into those groups, so a new TCF2Settings field reaches the UI only
 * once create copies it. The customization, language, labels, powered-by entry and links are
 * passed in already built.
 */
package com.usercentrics.sdk.models.tcf

import com.usercentrics.sdk.models.settings.LegacyPoweredBy
import com.usercentrics.sdk.models.settings.PredefinedUICookieInformationLabels
import com.usercentrics.sdk.models.settings.PredefinedUICustomization
import com.usercentrics.sdk.models.settings.PredefinedUIGeneralLabels
import com.usercentrics.sdk.models.settings.PredefinedUILanguageSettings
import com.usercentrics.sdk.models.settings.PredefinedUILink
import com.usercentrics.sdk.models.settings.PredefinedUIServiceLabels
import com.usercentrics.sdk.v2.settings.data.FirstLayerLogoPosition
import com.usercentrics.sdk.v2.settings.data.TCF2Settings

/**
 * The TCF predefined UI settings, parallel to CCPAUISettings; build it with [create].
 */
class TCFUISettings internal constructor(
    val customization: PredefinedUICustomization,
    val language: PredefinedUILanguageSettings?,
    val labels: TCFLabels,
    internal val firstLayer: TCFFirstLayer,
    internal val secondLayer: TCFSecondLayer,
    internal val buttons: TCFButtons,
    internal val generalLabels: TCFGeneralLabels,
    internal val toggles: TCFToggles,
    internal val vendorLabels: TCFVendor,
    internal val poweredBy: LegacyPoweredBy,
    internal val legalLinks: List<PredefinedUILink>
) {
    companion object {
        /**
         * Maps each TCF2Settings field to one property, with three exceptions.
         * firstLayerNoteResurface fills both appLayerNoteResurface and the resurfaceNote of the
         * first layer description. The tab labels come from tabsPurposeLabel and tabsVendorsLabel.
         * The manageSettings and showVendorTab buttons take the link labels rather than button
         * labels. logoPosition may be null and is stored as given, and each call builds a new
         * instance.
         */
        internal fun create(
            tcf2: TCF2Settings,
            customization: PredefinedUICustomization,
            language: PredefinedUILanguageSettings?,
            labels: TCFLabels,
            poweredBy: LegacyPoweredBy,
            legalLinks: List<PredefinedUILink>,
            logoPosition: FirstLayerLogoPosition?
        ) = TCFUISettings(
            customization = customization,
            language = language,
            labels = labels,
            firstLayer = TCFFirstLayer(
                appLayerNoteResurface = tcf2.firstLayerNoteResurface,
                tcfFirstLayerDescription = TCFFirstLayerDescription(
                    additionalInfo = tcf2.firstLayerAdditionalInfo,
                    defaultDescription = tcf2.firstLayerDescription,
                    resurfaceNote = tcf2.firstLayerNoteResurface
                ),
                hideNonIabPurposes = tcf2.hideNonIabOnFirstLayer,
                hideButtonDeny = tcf2.firstLayerHideButtonDeny,
                hideToggles = tcf2.firstLayerHideToggles,
                showDescriptions = tcf2.firstLayerShowDescriptions,
                title = tcf2.firstLayerTitle,
                logoPosition = logoPosition
            ),
            secondLayer = TCFSecondLayer(
                tcfSecondLayerDescription = tcf2.secondLayerDescription,
                title = tcf2.secondLayerTitle,
                hideButtonDeny = tcf2.secondLayerHideButtonDeny,
                hideLegitimateInterestToggles = tcf2.hideLegitimateInterestToggles,
                hideToggles = tcf2.secondLayerHideToggles,
                showToggleAllVendors = tcf2.secondLayerShowToggleAllVendors,
                tabs = TCFTabs(purposes = tcf2.tabsPurposeLabel, vendors = tcf2.tabsVendorsLabel)
            ),
            buttons = TCFButtons(
                acceptAll = tcf2.buttonsAcceptAllLabel,
                denyAll = tcf2.buttonsDenyAllLabel,
                save = tcf2.buttonsSaveLabel,
                manageSettings = tcf2.linksManageSettingsLabel,
                showVendorTab = tcf2.linksVendorListLinkLabel
            ),
            generalLabels = TCFGeneralLabels(
                features = tcf2.labelsFeatures,
                iabVendors = tcf2.labelsIabVendors,
                nonIabPurposes = tcf2.labelsNonIabPurposes,
                nonIabVendors = tcf2.labelsNonIabVendors,
                purposes = tcf2.labelsPurposes
            ),
            toggles = TCFToggles(consent = tcf2.togglesConsentToggleLabel, legitimateInterest = tcf2.togglesLegIntToggleLabel),
            vendorLabels = TCFVendor(
                features = tcf2.vendorFeatures,
                legitimateInterest = tcf2.vendorLegitimateInterestPurposes,
                purposes = tcf2.vendorPurpose,
                specialFeatures = tcf2.vendorSpecialFeatures,
                specialPurposes = tcf2.vendorSpecialPurposes
            ),
            poweredBy = poweredBy,
            legalLinks = legalLinks
        )
    }
}

/**
 * The TCF labels that are passed in rather than read from TCF2Settings: the cookie information
 * labels and the GDPR labels for the non-IAB entries.
 */
class TCFLabels(
    val cookieInformation: PredefinedUICookieInformationLabels,
    val nonTCFLabels: TCFNonTCFLabels
)

/**
 * Labels of the non-IAB (GDPR) purposes and vendors shown beside the TCF ones.
 */
class TCFNonTCFLabels(
    val general: PredefinedUIGeneralLabels,
    val service: PredefinedUIServiceLabels
)
