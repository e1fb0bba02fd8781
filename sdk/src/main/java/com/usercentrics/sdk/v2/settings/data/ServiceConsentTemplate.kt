/*
 * Holds one service's consent template, decoded with kotlinx.serialization, and adds sub-consents,
 * legal bases and metadata to the fields it shares through ConsentTemplate.
 */
package com.usercentrics.sdk.v2.settings.data

import kotlinx.serialization.Serializable

/**
 * Only templateId, version and isHidden have no defaults, so input missing any of them fails to
 * decode. Other absent keys become null, and a missing subConsents becomes an empty list.
 */
@Serializable
data class ServiceConsentTemplate(
    override val isDeactivated: Boolean? = null,
    override val defaultConsentStatus: Boolean? = null,
    override val isExempt: Boolean? = null,
    override val templateId: String,
    override val version: String,
    override val categorySlug: String? = null,
    override val description: String? = null,
    override val isHidden: Boolean,
    val subConsents: List<SubConsentTemplate> = listOf(),
    val isAutoUpdateAllowed: Boolean? = null,
    val legalBasisList: List<String>? = null,
    val disableLegalBasis: Boolean? = null,
    val metadata: String? = null
) : ConsentTemplate
