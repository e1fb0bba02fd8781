package com.usercentrics.sdk.v2.settings.data

import kotlinx.serialization.Serializable

/**
 * The settings the backend serves for one settings id and language. consentTemplates lists the
 * services of the configuration; services holds their descriptions (matched by templateId and
 * version).
 */
@Serializable
data class UsercentricsSettings(
    val settingsId: String,
    val version: String,
    val language: String,
    val languagesAvailable: List<String> = emptyList(),
    val labels: UsercentricsLabels = UsercentricsLabels(),
    val bannerMessage: String? = null,
    val bannerMobileDescription: String? = null,
    val bannerMobileDescriptionIsActive: Boolean = false,
    val privacyPolicyUrl: String? = null,
    val imprintUrl: String? = null,
    val firstLayerHideButtonDeny: Boolean? = null,
    val hideLanguageSwitch: Boolean? = null,
    val firstLayerLogoPosition: FirstLayerLogoPosition? = null,
    val enablePoweredBy: Boolean = false,
    val displayOnlyForEU: Boolean = false,
    val customization: UsercentricsCustomization? = null,
    val categories: List<UsercentricsCategory>? = null,
    val consentTemplates: List<ServiceConsentTemplate> = emptyList(),
    val services: List<UsercentricsService> = emptyList(),
    val ccpa: CCPASettings? = null,
    val tcf2: TCF2Settings? = null,
    val publishedApps: List<PublishedApp>? = null
)
