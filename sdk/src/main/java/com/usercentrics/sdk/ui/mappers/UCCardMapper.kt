/*
 * Converts a layer's content settings into presentation models. Each tab becomes a page, each card
 * section becomes a titled list of cards, and each card becomes a model with an optional switch
 * and a list of detail sections. The map overloads run top-down, and serviceSections,
 * storageSection and historySection fill in a single service's details. The mapper creates no
 * switch groups itself; it asks the mediator for them. Link, cookie and copy actions are closures
 * around the constructor's callbacks, so the mapper holds no mutable state besides its date
 * formatter.
 */
package com.usercentrics.sdk.ui.mappers

import com.usercentrics.sdk.models.settings.LegacyService
import com.usercentrics.sdk.models.settings.PredefinedUICardUI
import com.usercentrics.sdk.models.settings.PredefinedUICardUISection
import com.usercentrics.sdk.models.settings.PredefinedUICategoriesContent
import com.usercentrics.sdk.models.settings.PredefinedUIContentSettings
import com.usercentrics.sdk.models.settings.PredefinedUILabels
import com.usercentrics.sdk.models.settings.PredefinedUIPurposeCardContent
import com.usercentrics.sdk.models.settings.PredefinedUIServicesCardContent
import com.usercentrics.sdk.models.settings.PredefinedUIServicesContent
import com.usercentrics.sdk.models.settings.PredefinedUISimpleCardContent
import com.usercentrics.sdk.models.settings.PredefinedUISingleServiceCardContent
import com.usercentrics.sdk.models.settings.PredefinedUIStorageInformationServiceContent
import com.usercentrics.sdk.models.settings.PredefinedUITabContent
import com.usercentrics.sdk.ui.UCCardsContentPM
import com.usercentrics.sdk.ui.UCLayerContentPM
import com.usercentrics.sdk.ui.UCLayerTabPM
import com.usercentrics.sdk.ui.components.UCTogglePM
import com.usercentrics.sdk.ui.components.cards.UCCardHistoryEntryPM
import com.usercentrics.sdk.ui.components.cards.UCCardPM
import com.usercentrics.sdk.ui.components.cards.UCCardSectionPM
import com.usercentrics.sdk.ui.components.cards.UCContentHistorySectionPM
import com.usercentrics.sdk.ui.components.cards.UCContentTextSectionPM
import com.usercentrics.sdk.ui.components.cards.UCControllerIdPM
import com.usercentrics.sdk.ui.components.cookie.UCCookiesDialogPM
import com.usercentrics.sdk.ui.components.links.UCLinkPMLegacy
import com.usercentrics.sdk.ui.mediators.CategoriesServicesMediator
import com.usercentrics.sdk.v2.banner.service.mapper.gdpr.storageInfo.GDPRStorageInformationHolder
import com.usercentrics.sdk.v2.banner.service.mapper.gdpr.storageInfo.GDPRStorageInformationMapper
import java.text.DateFormat
import java.util.Date

/**
 * Turns a layer's tabs into card models; the switches come from the mediator, so the same card on
 * two tabs (or in two layers) shares one state.
 */
internal class UCCardMapper(
    private val labels: PredefinedUILabels,
    private val mediator: CategoriesServicesMediator,
    private val onOpenUrl: (String) -> Unit,
    private val onShowCookies: (UCCookiesDialogPM) -> Unit,
    private val onCopyControllerId: () -> Unit
) {
    /**
     * Short date and short time in the JVM default locale. One formatter is shared by every
     * consent history entry this mapper formats.
     */
    private val dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)

    /**
     * The initial tab index is passed through unchecked, and pages keep the tab order of the
     * settings.
     */
    fun map(contentSettings: PredefinedUIContentSettings): UCLayerContentPM = UCLayerContentPM(
        selectedPageIndex = contentSettings.initialTabIndex,
        pages = contentSettings.tabs.map { tab ->
            UCLayerTabPM(tab.title, tab.content.cardUISections.map { map(it) })
        }
    )

    /**
     * With no else branch, the when must cover every tab content type, so both kinds expose their
     * sections through this one property.
     */
    private val PredefinedUITabContent.cardUISections: List<PredefinedUICardUISection>
        get() = when (this) {
            is PredefinedUIServicesContent -> cardUISections
            is PredefinedUICategoriesContent -> cardUISections
        }

    /**
     * Only a section with a controller ID gets the row with the copy callback.
     */
    private fun map(section: PredefinedUICardUISection) = UCCardsContentPM(
        title = section.title,
        cards = section.cards.map { map(it) },
        controllerId = section.controllerID?.let { UCControllerIdPM(label = it.label, value = it.value, onCopy = onCopyControllerId) }
    )

    private fun map(card: PredefinedUICardUI): UCCardPM {
        val switchSettings = card.mainSwitchSettings
        // A card without main switch settings gets no toggle. The group comes from the mediator,
        // which returns the same group for a card ID it has already seen. The label falls back to
        // the card title.
        val toggle = switchSettings?.let {
            UCTogglePM(
                initialStatus = it.currentValue,
                isEnabled = !it.disabled,
                group = mediator.getGroup(card),
                label = it.label ?: card.title
            )
        }
        // A category card shows its services' names only as tags. A purpose card shows examples
        // and vendors, a single-service card gets the full service details, and null content gives
        // no sections.
        val sections = when (val content = card.content) {
            is PredefinedUIServicesCardContent -> listOf(
                UCContentTextSectionPM(title = null, description = null, tags = content.services.map { it.service.name })
            )
            is PredefinedUISingleServiceCardContent -> serviceSections(content.service.service)
            is PredefinedUIPurposeCardContent -> listOf(
                UCContentTextSectionPM(content.examples.title, content.examples.description),
                UCContentTextSectionPM(content.vendors.title, content.vendors.value)
            )
            is PredefinedUISimpleCardContent -> listOf(UCContentTextSectionPM(content.title, content.description))
            null -> emptyList()
        }
        // Sections with no content are dropped here. For example, a purpose card with a blank
        // vendors value keeps only its examples section.
        return UCCardPM(card.id, card.title, card.shortDescription, toggle, sections.filter { it.hasContent() })
    }

    /**
     * listOfNotNull removes the sections that are null for lack of a company, a privacy policy
     * URL, storage information or history. Sections that exist but are empty are removed later by
     * hasContent.
     */
    private fun serviceSections(service: LegacyService): List<UCCardSectionPM> {
        val serviceLabels = labels.service
        // In the company section, name and address are joined by a newline after blank parts are
        // skipped, so a company with a blank address shows just its name.
        val company = service.processingCompany
        return listOfNotNull(
            UCContentTextSectionPM(serviceLabels.description, service.description),
            company?.let { UCContentTextSectionPM(serviceLabels.processingCompany, listOf(it.name, it.address).filter { line -> line.isNotBlank() }.joinToString("\n")) },
            company?.let { UCContentTextSectionPM(serviceLabels.dataProtectionOfficer, it.dataProtectionOfficer) },
            UCContentTextSectionPM(serviceLabels.dataPurposes, null, service.dataPurposes),
            UCContentTextSectionPM(serviceLabels.technologiesUsed, null, service.technologiesUsed),
            UCContentTextSectionPM(serviceLabels.dataCollected, null, service.dataCollected),
            UCContentTextSectionPM(serviceLabels.legalBasis, null, service.legalBasis),
            UCContentTextSectionPM(serviceLabels.retentionPeriod, service.retentionPeriodDescription),
            service.privacyPolicyUrl?.takeIf { it.isNotBlank() }?.let { url ->
                UCContentTextSectionPM(serviceLabels.privacyPolicy, null, link = UCLinkPMLegacy(url) { onOpenUrl(url) })
            },
            storageSection(service),
            historySection(service)
        )
    }

    private fun storageSection(service: LegacyService): UCCardSectionPM? {
        // Any single storage fact is enough to build the section. For example, usesCookies ==
        // false alone still produces one.
        val hasStorageInformation = service.usesCookies != null || service.usesNonCookieAccess != null ||
            service.deviceStorage != null || !service.deviceStorageDisclosureUrl.isNullOrBlank()
        if (!hasStorageInformation) {
            return null
        }
        val holder = GDPRStorageInformationHolder(
            cookieInformationLabels = labels.cookieInformation,
            usesCookies = service.usesCookies,
            usesNonCookieAccess = service.usesNonCookieAccess,
            cookieMaxAgeSeconds = service.cookieMaxAgeSeconds,
            cookieRefresh = service.cookieRefresh,
            deviceStorage = service.deviceStorage,
            deviceStorageDisclosureUrl = service.deviceStorageDisclosureUrl
        )
        // The shared GDPR storage mapper writes the text, with the short description requested.
        val section = GDPRStorageInformationMapper(holder, showShortDescription = true).map()
        // Any other content type yields no section.
        val content = section.content as? PredefinedUIStorageInformationServiceContent ?: return null
        val link = content.button?.let { button ->
            UCLinkPMLegacy(button.label) {
                // The dialog model is built on click, not while mapping.
                onShowCookies(UCCookiesDialogPM(url = button.url, disclosures = mapDisclosures(button.deviceStorage)))
            }
        }
        return UCContentTextSectionPM(section.title, content.content, link = link)
    }

    private fun historySection(service: LegacyService): UCCardSectionPM? {
        // An empty history gives no history section at all.
        val history = service.consent.history.takeIf { it.isNotEmpty() } ?: return null
        val general = labels.general
        // Entries are sorted newest first: timestamps 1000 and 2000 are listed as 2000, then 1000.
        return UCContentHistorySectionPM(
            title = general.history,
            decisionLabel = general.decision,
            dateLabel = general.date,
            history = history.sortedByDescending { it.timestampInMillis }.map {
                // The status chooses the yes or no label, and the timestamp is formatted as a
                // local date and time.
                UCCardHistoryEntryPM(
                    status = it.status,
                    decisionText = if (it.status) general.yes else general.no,
                    date = dateFormat.format(Date(it.timestampInMillis))
                )
            }
        )
    }

    /**
     * A title alone is not content; a text section also needs a non-blank description, a tag or a
     * link.
     */
    private fun UCCardSectionPM.hasContent(): Boolean = when (this) {
        is UCContentTextSectionPM -> !description.isNullOrBlank() || tags.isNotEmpty() || link != null
        is UCContentHistorySectionPM -> history.isNotEmpty()
    }
}
