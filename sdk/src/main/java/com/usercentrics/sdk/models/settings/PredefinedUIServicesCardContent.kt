/*
 * Card content holding a list of service details to show together.
 */
package com.usercentrics.sdk.models.settings

data class PredefinedUIServicesCardContent(
    val services: List<PredefinedUIServiceDetails>
) : PredefinedUICardContent()
