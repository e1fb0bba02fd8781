/*
 * Immutable template identifier and version, compared by value through data-class equality.
 */
package com.usercentrics.sdk.v2.settings.data

data class BasicConsentTemplate(
        val templateId: String,
        val version: String
)
