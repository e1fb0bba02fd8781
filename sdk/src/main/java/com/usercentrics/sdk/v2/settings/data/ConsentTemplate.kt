/*
 * Read-only properties a consent template type must expose; most flags are nullable Booleans.
 */
package com.usercentrics.sdk.v2.settings.data

interface ConsentTemplate {
    val isDeactivated: Boolean?
    val defaultConsentStatus: Boolean?
    val isExempt: Boolean?
    val templateId: String
    val version: String
    val categorySlug: String?
    val description: String?
    val isHidden: Boolean
}
