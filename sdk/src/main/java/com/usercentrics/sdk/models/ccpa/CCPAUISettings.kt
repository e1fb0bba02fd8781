/*
 * Bundles shared customization, language, link, powered-by and label settings with the CCPA
 * buttons and both layers into one read-only object.
 */
package com.usercentrics.sdk.models.ccpa

import com.usercentrics.sdk.models.gdpr.DefaultLabels
import com.usercentrics.sdk.models.settings.LegacyLinks
import com.usercentrics.sdk.models.settings.LegacyPoweredBy
import com.usercentrics.sdk.models.settings.PredefinedUICustomization
import com.usercentrics.sdk.models.settings.PredefinedUILanguageSettings

/**
 * All eight parameters are required and have no defaults, so each part must be built first.
 */
class CCPAUISettings(
    val customization: PredefinedUICustomization,
    val language: PredefinedUILanguageSettings,
    val links: LegacyLinks,
    val poweredBy: LegacyPoweredBy,
    val buttons: CCPAButtons,
    val firstLayer: CCPAFirstLayer,
    val labels: DefaultLabels,
    val secondLayer: CCPASecondLayer
)
