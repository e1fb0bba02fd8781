package com.usercentrics.sdk.models.settings

/**
 * Titles of the sections of a service's details.
 */
data class PredefinedUIServiceLabels(
    val description: String,
    val legalBasis: String,
    val dataPurposes: String,
    val dataCollected: String,
    val technologiesUsed: String,
    val processingCompany: String,
    val dataProtectionOfficer: String,
    val privacyPolicy: String,
    val retentionPeriod: String
)
