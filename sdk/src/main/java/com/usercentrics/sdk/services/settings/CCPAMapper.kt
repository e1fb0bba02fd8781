/*
 * Maps SDK settings into CCPA options and into the predefined UI view for CCPA. mapCCPAOptions
 * copies five values from the ccpa block. mapLegacyCCPASettings builds a header, a footer and two
 * tabs from the legacy ccpaui settings, then wraps them in one first-layer view. It returns null
 * when the raw settings or their ccpaui part are missing, and it calls its lambdas only when both
 * are present.
 */
package com.usercentrics.sdk.services.settings

import com.usercentrics.sdk.extensions.isMultiple
import com.usercentrics.sdk.models.ccpa.CCPAOptions
import com.usercentrics.sdk.models.settings.LegacyCategory
import com.usercentrics.sdk.models.settings.LegacyService
import com.usercentrics.sdk.models.settings.LegacySettings
import com.usercentrics.sdk.models.settings.PredefinedUIButtonType
import com.usercentrics.sdk.models.settings.PredefinedUICardUI
import com.usercentrics.sdk.models.settings.PredefinedUICardUISection
import com.usercentrics.sdk.models.settings.PredefinedUICategoriesContent
import com.usercentrics.sdk.models.settings.PredefinedUIContentSettings
import com.usercentrics.sdk.models.settings.PredefinedUIControllerIDSettings
import com.usercentrics.sdk.models.settings.PredefinedUIFooterButton
import com.usercentrics.sdk.models.settings.PredefinedUIFooterEntry
import com.usercentrics.sdk.models.settings.PredefinedUIHeaderSettings
import com.usercentrics.sdk.models.settings.PredefinedUILanguageSettings
import com.usercentrics.sdk.models.settings.PredefinedUILayerSettings
import com.usercentrics.sdk.models.settings.PredefinedUIServiceDetails
import com.usercentrics.sdk.models.settings.PredefinedUIServicesCardContent
import com.usercentrics.sdk.models.settings.PredefinedUIServicesContent
import com.usercentrics.sdk.models.settings.PredefinedUISingleServiceCardContent
import com.usercentrics.sdk.models.settings.PredefinedUITabSettings
import com.usercentrics.sdk.models.settings.PredefinedUIViewSettings
import com.usercentrics.sdk.v2.settings.data.FirstLayerLogoPosition
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings

/**
 * Every field goes through the safe call, so all five are null when settings.ccpa is null.
 */
internal fun mapCCPAOptions(settings: UsercentricsSettings): CCPAOptions {
    return CCPAOptions(
        settings.ccpa?.isActive,
        settings.ccpa?.region,
        settings.ccpa?.showOnPageLoad,
        settings.ccpa?.reshowAfterDays,
        settings.ccpa?.iabAgreementExists
    )
}

/**
 * Each lambda runs at most once per call. getCCPAOptedOut only sets the starting value of the
 * footer's opt-out toggle.
 */
internal fun mapLegacyCCPASettings(
    rawSettings: LegacySettings?,
    getCategories: () -> List<LegacyCategory>,
    getServices: () -> List<LegacyService>,
    getCCPAOptedOut: () -> Boolean
): PredefinedUIViewSettings? {
    val settings = rawSettings?.ccpaui

    return if (rawSettings != null && settings != null) {
        // Links with empty labels are dropped, and the outer filter turns an empty inner list into
        // an empty outer one, so flatten yields zero, one or two links. For example, labels
        // "Privacy" and "" give [[privacyPolicy]] and then one link.
        val headerSettingsLinks = listOf(
            listOf(settings.links.privacyPolicy, settings.links.imprint)
                .filter { it.label.isNotEmpty() }
        ).filter { it.isNotEmpty() }

        // The switch appears only when it is not hidden and isMultiple holds for the available
        // languages; otherwise the header gets no language settings.
        val languageSettings = if (
            settings.firstLayer.hideLanguageSwitch || !settings.language.available.isMultiple()
        ) {
            null
        } else {
            PredefinedUILanguageSettings(
                available = settings.language.available,
                selected = settings.language.selected
            )
        }

        // The short text is used only when isShortEnabled is set; otherwise the header's
        // shortDescription stays null.
        val bannerMobileDescription: String? = settings.firstLayer.layerDescription.run {
            if (this.isShortEnabled) {
                shortDescription
            } else {
                null
            }
        }

        // A null defaultDescription becomes an empty string. The logo position falls back to LEFT
        // when rawSettings.ui or its firstLayer is null.
        val headerSettings = PredefinedUIHeaderSettings(
            title = settings.firstLayer.title,
            shortDescription = bannerMobileDescription,
            contentDescription = settings.firstLayer.layerDescription.defaultDescription.orEmpty(),
            legalLinks = headerSettingsLinks.flatten(),
            logoPosition = rawSettings.ui?.firstLayer?.logoPosition ?: FirstLayerLogoPosition.LEFT,
            logoURL = settings.customization.logoUrl,
            language = languageSettings
        )

        // The OK button uses the save label and save colour. The opt-out entry uses the
        // optOutNotice label.
        val footerSettings = FooterSettingsMapper().map(
            okButton = PredefinedUIFooterButton(
                settings.buttons.save,
                PredefinedUIButtonType.OK,
                settings.customization.color.saveButton
            ),
            poweredBy = settings.poweredBy,
            optOutToggle = PredefinedUIFooterEntry(settings.buttons.optOutNotice),
            optOutToggleInitialValue = getCCPAOptedOut()
        )

        // Both lists are read once here and shared by the two tabs below.
        val categories = getCategories()
        val services = getServices()

        // One card per category. Its service details come from the category's own services, not
        // from the getServices list.
        val categoryCards = categories.map {
            PredefinedUICardUI(
                category = it,
                content = PredefinedUIServicesCardContent(services = it.services.map { s ->
                    PredefinedUIServiceDetails(
                        service = s
                    )
                }),
                categoryDescription = it.categoryDescription
            )
        }
        val categorySection = PredefinedUICardUISection(
            title = null,
            cards = categoryCards
        )

        // One card per service from getServices, with processingCompany left null.
        val serviceCards = services.map {
            PredefinedUICardUI(
                service = it,
                content = PredefinedUISingleServiceCardContent(
                    service = PredefinedUIServiceDetails(
                        service = it,
                        processingCompany = null
                    )
                )
            )
        }
        // Only the services section carries the controller ID, labelled from general labels and
        // valued with rawSettings.controllerId.
        val serviceSection = PredefinedUICardUISection(
            title = null,
            controllerID = PredefinedUIControllerIDSettings(
                label = settings.labels.general.controllerId,
                value = rawSettings.controllerId
            ),
            cards = serviceCards
        )

        // The categories tab comes first and the services tab second, each holding one section.
        val tabs = listOf(
            PredefinedUITabSettings(
                title = settings.secondLayer.tabs.categories,
                content = PredefinedUICategoriesContent(
                    cardUISections = listOf(categorySection)
                )
            ),
            PredefinedUITabSettings(
                title = settings.secondLayer.tabs.services,
                content = PredefinedUIServicesContent(
                    cardUISections = listOf(serviceSection)
                )
            )
        )
        val contentTabsSettings = PredefinedUIContentSettings(tabs = tabs)
        // All content sits on firstLayer, and the tabs go into its contentSettings.
        PredefinedUIViewSettings(
            customization = settings.customization,
            labels = mapUILabels(settings.labels),
            firstLayer = PredefinedUILayerSettings(
                headerSettings = headerSettings,
                footerSettings = footerSettings,
                contentSettings = contentTabsSettings
            )
        )
    } else {
        // Reached when rawSettings is null or has no ccpaui, so no lambda has run.
        null
    }
}
