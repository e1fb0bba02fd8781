package com.usercentrics.sdk.models.gdpr

import com.usercentrics.sdk.models.settings.LegacyLinks
import com.usercentrics.sdk.models.settings.LegacyPoweredBy
import com.usercentrics.sdk.models.settings.PredefinedUICustomization
import com.usercentrics.sdk.models.settings.PredefinedUILanguageSettings

/**
 * Groups the GDPR predefined UI settings, in the same shape as the CCPA ones.
 */
class DefaultUISettings internal constructor(
    val links: LegacyLinks,
    val firstLayer: DefaultFirstLayer,
    val buttons: DefaultButtons,
    val customization: PredefinedUICustomization,
    val poweredBy: LegacyPoweredBy,
    val labels: DefaultLabels,
    val secondLayer: DefaultSecondLayer,
    val language: PredefinedUILanguageSettings
)
