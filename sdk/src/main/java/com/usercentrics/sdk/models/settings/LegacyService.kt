package com.usercentrics.sdk.models.settings

import com.usercentrics.sdk.v2.settings.data.ConsentDisclosureObject

/**
 * One service of the loaded settings with its current consent. The fields after isExempt are the
 * service details the predefined UI shows.
 */
data class LegacyService(
    val id: String,
    val name: String,
    val version: String,
    val processorId: String,
    val categorySlug: String,
    val isEssential: Boolean,
    val consent: UsercentricsConsent,
    val isExempt: Boolean? = null,
    val description: String = "",
    val legalBasis: List<String> = emptyList(),
    val dataPurposes: List<String> = emptyList(),
    val dataCollected: List<String> = emptyList(),
    val technologiesUsed: List<String> = emptyList(),
    val processingCompany: PredefinedUIProcessingCompany? = null,
    val privacyPolicyUrl: String? = null,
    val retentionPeriodDescription: String? = null,
    val usesCookies: Boolean? = null,
    val cookieMaxAgeSeconds: Long? = null,
    val cookieRefresh: Boolean? = null,
    val usesNonCookieAccess: Boolean? = null,
    val deviceStorageDisclosureUrl: String? = null,
    val deviceStorage: ConsentDisclosureObject? = null,
)
