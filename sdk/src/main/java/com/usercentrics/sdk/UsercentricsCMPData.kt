/*
 * Bundles what a consent screen needs: the loaded settings, their services and categories, the
 * active variant, the user's location and the legal-basis translations. getCMPData builds it under
 * the SDK lock from the loaded settings.
 */
package com.usercentrics.sdk

import com.usercentrics.sdk.models.common.UsercentricsVariant
import com.usercentrics.sdk.v2.location.data.UsercentricsLocation
import com.usercentrics.sdk.v2.settings.data.UsercentricsCategory
import com.usercentrics.sdk.v2.settings.data.UsercentricsService
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings
import com.usercentrics.sdk.v2.translation.data.LegalBasisLocalization

data class UsercentricsCMPData(
    val settings: UsercentricsSettings,
    val services: List<UsercentricsService>,
    val categories: List<UsercentricsCategory>,
    val activeVariant: UsercentricsVariant,
    val userLocation: UsercentricsLocation,
    val legalBasis: LegalBasisLocalization,
)
