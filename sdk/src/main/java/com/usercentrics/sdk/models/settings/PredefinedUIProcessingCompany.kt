/*
 * Groups a processing company's name, address and data protection officer as strings.
 */
package com.usercentrics.sdk.models.settings

data class PredefinedUIProcessingCompany(
    val address: String,
    val dataProtectionOfficer: String,
    val name: String,
)
