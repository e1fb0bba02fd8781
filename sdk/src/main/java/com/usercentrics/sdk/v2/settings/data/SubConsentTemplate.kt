/*
 * Carries one sub-consent template's settings as a serializable value that implements
 * ConsentTemplate.
 */
package com.usercentrics.sdk.v2.settings.data

import kotlinx.serialization.Serializable

/**
 * Decoding fails when templateId, version or isHidden is missing, while every other field falls
 * back to null.
 */
@Serializable
data class SubConsentTemplate(
    override val isDeactivated: Boolean? = null,
    override val defaultConsentStatus: Boolean? = null,
    override val isExempt: Boolean? = null,
    override val templateId: String,
    override val version: String,
    override val categorySlug: String? = null,
    override val description: String? = null,
    override val isHidden: Boolean
) : ConsentTemplate
