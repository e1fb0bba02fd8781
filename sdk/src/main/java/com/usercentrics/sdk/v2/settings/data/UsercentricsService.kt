package com.usercentrics.sdk.v2.settings.data

import kotlinx.serialization.Serializable

/**
 * The description of one service template version: who processes what, on which legal basis,
 * and what it stores on the device.
 */
@Serializable
data class UsercentricsService(
    val templateId: String,
    val version: String,
    val dataProcessor: String? = null,
    val description: String? = null,
    val legalBasisList: List<String> = emptyList(),
    val legalGround: String = "",
    val dataPurposes: List<String> = emptyList(),
    val dataCollected: List<String> = emptyList(),
    val technologiesUsed: List<String> = emptyList(),
    val nameOfProcessingCompany: String? = null,
    val addressOfProcessingCompany: String? = null,
    val dataProtectionOfficer: String? = null,
    val privacyPolicyURL: String? = null,
    val retentionPeriodDescription: String? = null,
    val usesCookies: Boolean? = null,
    val cookieMaxAgeSeconds: Long? = null,
    val cookieRefresh: Boolean? = null,
    val usesNonCookieAccess: Boolean? = null,
    val deviceStorageDisclosureUrl: String? = null,
    val deviceStorage: ConsentDisclosureObject? = null,
    val metadata: String? = null
)
