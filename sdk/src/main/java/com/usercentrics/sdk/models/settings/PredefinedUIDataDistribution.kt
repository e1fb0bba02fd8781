/*
 * Holds a processing location and third-party countries, both as plain text.
 */
package com.usercentrics.sdk.models.settings

data class PredefinedUIDataDistribution(
    val processingLocation: String,
    val thirdPartyCountries: String
)
