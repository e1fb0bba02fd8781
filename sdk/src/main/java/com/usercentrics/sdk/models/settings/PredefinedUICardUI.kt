/*
 * Models one card of a predefined UI tab, built from a category, from a single service, or from
 * given values. A category card takes its id, title and toggle from the category. For example, a
 * non-essential category whose services' consents are true and false starts switched off. A
 * category with no services starts switched on, because all is true on an empty list. An essential
 * category starts on with its toggle disabled.
 */
package com.usercentrics.sdk.models.settings

/**
 * One card of a tab: a category with its services, or a single service. mainSwitchSettings is
 * the card's toggle; a card without one has no toggle.
 */
class PredefinedUICardUI(
    val id: String,
    val title: String,
    val shortDescription: String?,
    val mainSwitchSettings: PredefinedUISwitchSettingsUI?,
    val content: PredefinedUICardContent?
) {
    /**
     * A category card. Its toggle is on when every service of the category is on, and an
     * essential category cannot be switched off.
     */
    constructor(
        category: LegacyCategory,
        content: PredefinedUIServicesCardContent,
        categoryDescription: String
    ) : this(
        id = category.slug,
        title = category.label,
        shortDescription = categoryDescription,
        mainSwitchSettings = PredefinedUISwitchSettingsUI(
            id = "consent",
            disabled = category.isEssential,
            currentValue = category.isEssential || category.services.all { it.consent.status }
        ),
        content = content
    )

    /**
     * A service card takes its id and name from the service and has no short description; it has a
     * toggle only when one is passed.
     */
    constructor(
        service: LegacyService,
        mainSwitchSettings: PredefinedUISwitchSettingsUI? = null,
        content: PredefinedUISingleServiceCardContent
    ) : this(
        id = service.id,
        title = service.name,
        shortDescription = null,
        mainSwitchSettings = mainSwitchSettings,
        content = content
    )
}
