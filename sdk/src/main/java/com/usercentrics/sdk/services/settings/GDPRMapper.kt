/*
 * Converts legacy GDPR settings into view settings for a predefined UI that fills only its first
 * layer. mapLegacyGDPRSettings reads links, buttons, labels and customization from the ui block
 * and builds the footer through FooterSettingsMapper. It takes categories and services from the
 * two supplied lambdas and lays them out as card sections on two tabs. Header, footer and tabs are
 * combined into one layer, and the labels are converted through mapUILabels.
 */
package com.usercentrics.sdk.services.settings

import com.usercentrics.sdk.extensions.isMultiple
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
import com.usercentrics.sdk.models.settings.PredefinedUIHeaderSettings
import com.usercentrics.sdk.models.settings.PredefinedUILanguageSettings
import com.usercentrics.sdk.models.settings.PredefinedUILayerSettings
import com.usercentrics.sdk.models.settings.PredefinedUIServiceDetails
import com.usercentrics.sdk.models.settings.PredefinedUIServicesCardContent
import com.usercentrics.sdk.models.settings.PredefinedUIServicesContent
import com.usercentrics.sdk.models.settings.PredefinedUISingleServiceCardContent
import com.usercentrics.sdk.models.settings.PredefinedUISwitchSettingsUI
import com.usercentrics.sdk.models.settings.PredefinedUITabSettings
import com.usercentrics.sdk.models.settings.PredefinedUIViewSettings
import com.usercentrics.sdk.v2.settings.data.FirstLayerLogoPosition

/**
 * Returns null when the raw settings or their ui block are missing. getCategories and getServices
 * are called only after that check, once each.
 */
fun mapLegacyGDPRSettings(
    rawSettings: LegacySettings?,
    getCategories: () -> List<LegacyCategory>,
    getServices: () -> List<LegacyService>
): PredefinedUIViewSettings? {
    if (rawSettings == null || rawSettings.ui == null) {
        return null
    }

    val settings = rawSettings.ui

    // Drops the privacy policy or imprint link when its label is empty.
    val mainLinks = listOf(
        settings.links.privacyPolicy,
        settings.links.imprint
    ).filter { it.label.isNotEmpty() }
    // Wraps the links as one group and drops that group when it is empty. After flatten, the
    // header's legalLinks is therefore either the filtered links or an empty list.
    val headerSettingsLinks = listOf(mainLinks)
        .filter { it.isNotEmpty() }

    // Only an explicit true hides the deny button; null or false keeps it.
    val denyAllButton = if (settings.firstLayer.hideButtonDeny == true) null else
        PredefinedUIFooterButton(
            settings.buttons.denyAll,
            PredefinedUIButtonType.DENY_ALL,
            settings.customization.color.denyAllButton
        )

    // Accept all, deny all and save are passed by position, with no OK button, manage button or
    // opt-out toggle. The footer therefore has at most two rows: accept with deny, then save.
    val footerSettings = FooterSettingsMapper()
        .map(
            PredefinedUIFooterButton(
                settings.buttons.acceptAll,
                PredefinedUIButtonType.ACCEPT_ALL,
                settings.customization.color.acceptAllButton
            ),
            denyAllButton,
            PredefinedUIFooterButton(
                settings.buttons.save,
                PredefinedUIButtonType.SAVE_SETTINGS,
                settings.customization.color.saveButton
            ),
            poweredBy = settings.poweredBy
        )

    val categories = getCategories()
    val services = getServices()

    // Builds one card per category. Its content lists the details of that category's services, and
    // the category description is passed as the last card argument.
    val categorySection = PredefinedUICardUISection(
        null,
        categories.map {
            val content = PredefinedUIServicesCardContent(
                it.services.map { PredefinedUIServiceDetails(it) }
            )
            PredefinedUICardUI(
                it,
                content,
                it.categoryDescription
            )
        }
    )

    // Builds one card per service, with a switch and single-service details. The section also
    // carries the controller ID label and the controller ID value taken from rawSettings.
    val serviceSection = PredefinedUICardUISection(
        null,
        services.map {
            PredefinedUICardUI(
                it,
                PredefinedUISwitchSettingsUI(it),
                PredefinedUISingleServiceCardContent(PredefinedUIServiceDetails(it))
            )
        },
        PredefinedUIControllerIDSettings(
            settings.labels.general.controllerId,
            rawSettings.controllerId
        )
    )

    // The categories tab comes first and the services tab second, each holding a single section.
    val contentTabsSettings = PredefinedUIContentSettings(
        listOf(
            PredefinedUITabSettings(
                settings.secondLayer.tabs.categories,
                PredefinedUICategoriesContent(listOf(categorySection))
            ),
            PredefinedUITabSettings(
                settings.secondLayer.tabs.services,
                PredefinedUIServicesContent(listOf(serviceSection))
            )
        )
    )

    // The short description is used only when isShortEnabled is true; otherwise this is null even
    // if a short text is set.
    val bannerMobileDescription = settings.firstLayer.layerDescription.isShortEnabled
        .takeIf { it }
        ?.let { settings.firstLayer.layerDescription.shortDescription }

    // The language switch is built only if it is not explicitly hidden and the available languages
    // pass isMultiple; otherwise it is null.
    val languageSettings = if (settings.firstLayer.hideLanguageSwitch == true) null else
        settings.language.available
            .takeIf { it.isMultiple() }
            ?.let {
                PredefinedUILanguageSettings(settings.language.available, settings.language.selected)
            }

    // A missing default description becomes an empty string, and a missing logo position falls
    // back to LEFT.
    val headerSettings = PredefinedUIHeaderSettings(
        title = settings.firstLayer.title,
        shortDescription = bannerMobileDescription,
        contentDescription = settings.firstLayer.layerDescription.defaultDescription ?: "",
        legalLinks = headerSettingsLinks.flatten(),
        logoPosition = rawSettings.ui.firstLayer.logoPosition ?: FirstLayerLogoPosition.LEFT,
        logoURL = settings.customization.logoUrl,
        language = languageSettings
    )

    // secondLayer stays null, so the tabs sit in the first layer alongside the header and footer.
    return PredefinedUIViewSettings(
        customization = settings.customization,
        labels = mapUILabels(settings.labels),
        firstLayer = PredefinedUILayerSettings(
            headerSettings,
            footerSettings,
            contentTabsSettings
        ),
        secondLayer = null
    )
}
