/*
 * Turns the backend settings and the legal-basis translations into the legacy model.
 * mapLegacyExtendedSettings is the entry point. It builds the categories through CategoriesMapper
 * and derives the flat service list from them. It then builds one set of shared pieces
 * (customization, language, links, powered-by, labels) and reuses them in the default, CCPA and
 * TCF UI settings. mapServices and mapService turn the active consent templates of one category
 * into LegacyService entries, with the descriptive details taken from the matching aggregator
 * service. All functions are stateless top-level functions.
 */
package com.usercentrics.sdk.services.settings

import com.usercentrics.sdk.UsercentricsAnalyticsEventType
import com.usercentrics.sdk.models.ccpa.CCPAButtons
import com.usercentrics.sdk.models.ccpa.CCPAFirstLayer
import com.usercentrics.sdk.models.ccpa.CCPASecondLayer
import com.usercentrics.sdk.models.ccpa.CCPAUISettings
import com.usercentrics.sdk.models.gdpr.DefaultButtons
import com.usercentrics.sdk.models.gdpr.DefaultFirstLayer
import com.usercentrics.sdk.models.gdpr.DefaultFirstLayerDescription
import com.usercentrics.sdk.models.gdpr.DefaultLabels
import com.usercentrics.sdk.models.gdpr.DefaultSecondLayer
import com.usercentrics.sdk.models.gdpr.DefaultTabs
import com.usercentrics.sdk.models.gdpr.DefaultUISettings
import com.usercentrics.sdk.models.settings.GDPROptions
import com.usercentrics.sdk.models.settings.LegacyExtendedSettings
import com.usercentrics.sdk.models.settings.LegacyLinks
import com.usercentrics.sdk.models.settings.LegacyPoweredBy
import com.usercentrics.sdk.models.settings.LegacyService
import com.usercentrics.sdk.models.settings.PredefinedUICookieInformationLabels
import com.usercentrics.sdk.models.settings.PredefinedUICustomization
import com.usercentrics.sdk.models.settings.PredefinedUICustomizationColor
import com.usercentrics.sdk.models.settings.PredefinedUICustomizationColorButton
import com.usercentrics.sdk.models.settings.PredefinedUICustomizationColorToggles
import com.usercentrics.sdk.models.settings.PredefinedUICustomizationFont
import com.usercentrics.sdk.models.settings.PredefinedUIGeneralLabels
import com.usercentrics.sdk.models.settings.PredefinedUILabels
import com.usercentrics.sdk.models.settings.PredefinedUILanguage
import com.usercentrics.sdk.models.settings.PredefinedUILanguageSettings
import com.usercentrics.sdk.models.settings.PredefinedUILink
import com.usercentrics.sdk.models.settings.PredefinedUIProcessingCompany
import com.usercentrics.sdk.models.settings.PredefinedUIServiceLabels
import com.usercentrics.sdk.models.settings.UsercentricsConsent
import com.usercentrics.sdk.models.tcf.TCFLabels
import com.usercentrics.sdk.models.tcf.TCFNonTCFLabels
import com.usercentrics.sdk.models.tcf.TCFUISettings
import com.usercentrics.sdk.v2.settings.data.ServiceConsentTemplate
import com.usercentrics.sdk.v2.settings.data.UsercentricsCategory
import com.usercentrics.sdk.v2.settings.data.UsercentricsCustomization
import com.usercentrics.sdk.v2.settings.data.UsercentricsLabels
import com.usercentrics.sdk.v2.settings.data.UsercentricsService
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings
import com.usercentrics.sdk.v2.translation.data.LegalBasisLocalization

/**
 * Slug of the catch-all category; mapServices compares the requested category against it to decide
 * how templates are matched.
 */
private const val NONE_CATEGORY_SLUG = "none"

/**
 * Copies the three label groups over unchanged.
 */
internal fun mapUILabels(labels: DefaultLabels): PredefinedUILabels =
    PredefinedUILabels(general = labels.general, service = labels.service, cookieInformation = labels.cookieInformation)

/**
 * Only the EU-only display flag is carried over.
 */
internal fun mapGDPROptions(settings: UsercentricsSettings): GDPROptions =
    GDPROptions(displayCmpOnlyToEUUsers = settings.displayOnlyForEU)

/**
 * The active templates of one category. The "none" category takes the templates whose category is
 * missing or unknown to the settings.
 */
internal fun mapServices(
    apiSettings: UsercentricsSettings,
    apiServices: List<UsercentricsService>,
    translations: LegalBasisLocalization,
    category: UsercentricsCategory
): List<LegacyService> {
    // When the settings have no categories this set is empty, so every template with a slug counts
    // as unknown and lands in the "none" category.
    val knownSlugs = apiSettings.categories.orEmpty().map { it.categorySlug }.toSet()
    // `isDeactivated != true` keeps templates whose flag is null as well as false.
    return apiSettings.consentTemplates
        .filter { it.isDeactivated != true }
        .filter { template ->
            val slug = template.categorySlug
            // Example: with categories {marketing, essential}, a template with slug "analytics",
            // null or "" goes to "none", and a template with slug "marketing" goes only to
            // marketing.
            if (category.categorySlug == NONE_CATEGORY_SLUG) {
                slug.isNullOrBlank() || slug !in knownSlugs
            } else {
                // Every other category takes only the templates whose slug equals its own.
                slug == category.categorySlug
            }
        }
        .map { mapService(it, apiServices, translations, category) }
}

/**
 * Combines one template with its aggregator service entry. Identity, version and exemption come
 * from the template; purposes, data, company, cookie and storage details come from the service
 * entry. The consent status comes from resolveStatus and the category.
 */
private fun mapService(
    template: ServiceConsentTemplate,
    apiServices: List<UsercentricsService>,
    translations: LegalBasisLocalization,
    category: UsercentricsCategory
): LegacyService {
    // The fields below are read from this result without null checks.
    val apiService = findServicesFromAggregatorArray(template, apiServices)
    // The name falls back to the template id when the service has no data processor. The
    // description prefers the template, then the service, and otherwise is the empty string.
    // History always starts empty.
    return LegacyService(
        id = template.templateId,
        name = apiService.dataProcessor ?: template.templateId,
        version = template.version,
        processorId = generateProcessorId(),
        categorySlug = category.categorySlug,
        isEssential = category.isEssential,
        consent = UsercentricsConsent(history = emptyList(), status = resolveStatus(template, category)),
        isExempt = template.isExempt,
        description = template.description ?: apiService.description ?: "",
        legalBasis = resolveLegalBasisList(template, apiService, translations),
        dataPurposes = apiService.dataPurposes,
        dataCollected = apiService.dataCollected,
        technologiesUsed = apiService.technologiesUsed,
        processingCompany = apiService.nameOfProcessingCompany?.let {
            // Built only when a company name exists; a missing address or data protection officer
            // becomes the empty string.
            PredefinedUIProcessingCompany(
                address = apiService.addressOfProcessingCompany ?: "",
                dataProtectionOfficer = apiService.dataProtectionOfficer ?: "",
                name = it
            )
        },
        privacyPolicyUrl = apiService.privacyPolicyURL,
        retentionPeriodDescription = apiService.retentionPeriodDescription,
        usesCookies = apiService.usesCookies,
        cookieMaxAgeSeconds = apiService.cookieMaxAgeSeconds,
        cookieRefresh = apiService.cookieRefresh,
        usesNonCookieAccess = apiService.usesNonCookieAccess,
        deviceStorageDisclosureUrl = apiService.deviceStorageDisclosureUrl,
        deviceStorage = apiService.deviceStorage
    )
}

/**
 * Maps the settings to the legacy model: categories and services (with the default consents) and
 * the UI settings of each framework the settings contain.
 */
internal fun mapLegacyExtendedSettings(
    settings: UsercentricsSettings,
    translations: LegalBasisLocalization,
    controllerId: String
): LegacyExtendedSettings {
    // The categories are mapped first and then processed, and that processed list feeds both
    // `categories` and, through ServicesMapper, `services`, so the two stay consistent.
    val categoriesMapper = CategoriesMapper()
    val categories = categoriesMapper.processCategories(
        categoriesMapper.mapCategories(settings, settings.services, translations)
    )

    val labels = settings.labels
    // Computed once and shared by the default, CCPA and TCF UI settings.
    val customization = mapCustomization(settings.customization)
    // An empty available-language list falls back to the selected language. Example:
    // languagesAvailable [] and language "de" give available [de].
    val language = PredefinedUILanguageSettings(
        available = settings.languagesAvailable.ifEmpty { listOf(settings.language) }.map { PredefinedUILanguage(it) },
        selected = PredefinedUILanguage(settings.language)
    )
    // The same link objects are used by the default and CCPA UI; the TCF UI takes them as a list
    // without the empty ones.
    val links = LegacyLinks(
        privacyPolicy = PredefinedUILink.legalLinkUrl(
            labels.privacyPolicyLinkText, settings.privacyPolicyUrl, UsercentricsAnalyticsEventType.PRIVACY_POLICY_LINK
        ),
        imprint = PredefinedUILink.legalLinkUrl(
            labels.imprintLinkText, settings.imprintUrl, UsercentricsAnalyticsEventType.IMPRINT_LINK
        )
    )
    val poweredBy = LegacyPoweredBy(settings.enablePoweredBy, labels.poweredBy, labels.poweredByUrlLabel)
    // One label set serves the default and CCPA UI, and its groups are split into the TCF labels
    // below.
    val defaultLabels = mapDefaultLabels(labels)
    val tabs = DefaultTabs(categories = labels.tabCategories, services = labels.tabServices)

    // The default UI settings are always built, whether or not CCPA or TCF settings exist.
    val ui = DefaultUISettings(
        links = links,
        firstLayer = DefaultFirstLayer(
            layerDescription = DefaultFirstLayerDescription(
                isShortEnabled = settings.bannerMobileDescriptionIsActive,
                defaultDescription = settings.bannerMessage,
                shortDescription = settings.bannerMobileDescription
            ),
            title = labels.firstLayerTitle,
            hideButtonDeny = settings.firstLayerHideButtonDeny,
            hideLanguageSwitch = settings.hideLanguageSwitch,
            logoPosition = settings.firstLayerLogoPosition
        ),
        buttons = DefaultButtons(acceptAll = labels.btnAcceptAll, denyAll = labels.btnDeny, save = labels.btnSave),
        customization = customization,
        poweredBy = poweredBy,
        labels = defaultLabels,
        secondLayer = DefaultSecondLayer(tabs),
        language = language
    )
    // Present whenever CCPA settings exist, even inactive ones; isCcpaEnabled below also requires
    // isActive. The first-layer description falls back to the second-layer description when the
    // app one is null.
    val ccpaui = settings.ccpa?.let { ccpa ->
        CCPAUISettings(
            customization = customization,
            language = language,
            links = links,
            poweredBy = poweredBy,
            buttons = CCPAButtons(save = ccpa.btnSave, optOutNotice = ccpa.optOutNoticeLabel),
            firstLayer = CCPAFirstLayer(
                layerDescription = DefaultFirstLayerDescription(
                    isShortEnabled = ccpa.firstLayerMobileDescriptionIsActive,
                    defaultDescription = ccpa.appFirstLayerDescription ?: ccpa.secondLayerDescription,
                    shortDescription = ccpa.firstLayerMobileDescription
                ),
                title = ccpa.firstLayerTitle,
                hideLanguageSwitch = ccpa.secondLayerHideLanguageSwitch
            ),
            labels = defaultLabels,
            secondLayer = CCPASecondLayer(tabs)
        )
    }
    // Present only when TCF settings exist. Empty privacy-policy or imprint links are left out of
    // its legal links.
    val tcfui = settings.tcf2?.let { tcf2 ->
        TCFUISettings.create(
            tcf2 = tcf2,
            customization = customization,
            language = language,
            labels = TCFLabels(
                cookieInformation = defaultLabels.cookieInformation,
                nonTCFLabels = TCFNonTCFLabels(general = defaultLabels.general, service = defaultLabels.service)
            ),
            poweredBy = poweredBy,
            legalLinks = listOf(links.privacyPolicy, links.imprint).filterNot { it.isEmpty() },
            logoPosition = settings.firstLayerLogoPosition
        )
    }

    // TCF counts as enabled just by the presence of tcf2, while CCPA also needs isActive to be
    // true.
    return LegacyExtendedSettings(
        id = settings.settingsId,
        controllerId = controllerId,
        version = settings.version,
        language = settings.language,
        categories = categories,
        services = ServicesMapper().getServicesFromCategories(categories),
        ui = ui,
        ccpaui = ccpaui,
        tcfui = tcfui,
        isTcfEnabled = settings.tcf2 != null,
        isCcpaEnabled = settings.ccpa?.isActive == true
    )
}

/**
 * Regroups the flat backend labels into general, service and cookie-information groups. yes and no
 * are used in both the general and the cookie groups. The service description label comes from
 * descriptionTitle.
 */
private fun mapDefaultLabels(labels: UsercentricsLabels) = DefaultLabels(
    general = PredefinedUIGeneralLabels(
        controllerId = labels.controllerId,
        readMore = labels.readMore,
        consent = labels.consent,
        details = labels.details,
        date = labels.date,
        decision = labels.decision,
        history = labels.history,
        yes = labels.yes,
        no = labels.no,
        close = labels.close
    ),
    service = PredefinedUIServiceLabels(
        description = labels.descriptionTitle,
        legalBasis = labels.legalBasis,
        dataPurposes = labels.dataPurposes,
        dataCollected = labels.dataCollected,
        technologiesUsed = labels.technologiesUsed,
        processingCompany = labels.processingCompany,
        dataProtectionOfficer = labels.dataProtectionOfficer,
        privacyPolicy = labels.privacyPolicy,
        retentionPeriod = labels.retentionPeriod
    ),
    cookieInformation = PredefinedUICookieInformationLabels(
        title = labels.storageInformation,
        titleDetailed = labels.storageInformationDetailed,
        storageInformationDescription = labels.storageInformationDescription,
        cookieStorage = labels.cookieStorage,
        nonCookieStorage = labels.nonCookieStorage,
        maximumAge = labels.maximumAge,
        cookieRefresh = labels.cookieRefresh,
        storageType = labels.storageType,
        storageDomain = labels.storageDomain,
        storagePurposes = labels.storagePurposes,
        yes = labels.yes,
        no = labels.no,
        loading = labels.loading,
        error = labels.error,
        tryAgain = labels.tryAgain,
        second = labels.second,
        seconds = labels.seconds,
        minute = labels.minute,
        minutes = labels.minutes,
        hour = labels.hour,
        hours = labels.hours,
        day = labels.day,
        days = labels.days
    )
)

/**
 * A null customization still gives a complete object, with all colors null and both radii 0.
 */
private fun mapCustomization(customization: UsercentricsCustomization?): PredefinedUICustomization {
    val color = customization?.color
    // Every button shares this one radius, which defaults to 0.
    val buttonRadius = customization?.borderRadiusButton ?: 0
    // Local helper so each button only names its text and background colors.
    fun button(text: String?, background: String?) = PredefinedUICustomizationColorButton(text, background, buttonRadius)
    return PredefinedUICustomization(
        color = PredefinedUICustomizationColor(
            primary = color?.primary,
            text = color?.text,
            linkColor = color?.linkFont,
            layerBackground = color?.layerBackground,
            layerBackgroundSecondary = color?.layerBackgroundSecondary,
            selectedTab = color?.secondLayerTab,
            tabsBorder = color?.tabsBorderColor,
            acceptAllButton = button(color?.acceptBtnText, color?.acceptBtnBackground),
            denyAllButton = button(color?.denyBtnText, color?.denyBtnBackground),
            manageButton = button(color?.moreBtnText, color?.moreBtnBackground),
            saveButton = button(color?.saveBtnText, color?.saveBtnBackground),
            okButton = button(color?.ccpaButtonTextColor, color?.ccpaButtonColor),
            toggles = PredefinedUICustomizationColorToggles(
                activeBackground = color?.toggleActiveBackground,
                inactiveBackground = color?.toggleInactiveBackground,
                disabledBackground = color?.toggleDisabledBackground,
                activeIcon = color?.toggleActiveIcon,
                inactiveIcon = color?.toggleInactiveIcon,
                disabledIcon = color?.toggleDisabledIcon
            )
        ),
        font = PredefinedUICustomizationFont(family = customization?.font?.family, size = customization?.font?.size),
        logoUrl = customization?.logoUrl,
        cornerRadius = customization?.borderRadiusLayer ?: 0
    )
}
