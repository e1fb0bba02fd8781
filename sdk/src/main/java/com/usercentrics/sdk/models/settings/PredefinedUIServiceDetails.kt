/*
 * A service with its processing company, which defaults to the service's own.
 */
package com.usercentrics.sdk.models.settings

class PredefinedUIServiceDetails(
    val service: LegacyService,
    val processingCompany: PredefinedUIProcessingCompany? = service.processingCompany
)
