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
        initialState: LegacyCategory,
        content: PredefinedUIServicesCardContent,
        descriptionOfService: String
    ) : this(
        id = initialState.slug,
        title = initialState.label,
        shortDescription = descriptionOfService,
        mainSwitchSettings = PredefinedUISwitchSettingsUI(
            id = "consent",
            disabled = initialState.isEssential,
            currentValue = initialState.isEssential || initialState.services.all { it.consent.status }
        ),
        content = content
    )

    constructor(
        initialState: LegacyService,
        mainSwitchSettings: PredefinedUISwitchSettingsUI? = null,
        content: PredefinedUISingleServiceCardContent
    ) : this(
        id = initialState.id,
        title = initialState.name,
        shortDescription = null,
        mainSwitchSettings = mainSwitchSettings,
        content = content
    )
}
