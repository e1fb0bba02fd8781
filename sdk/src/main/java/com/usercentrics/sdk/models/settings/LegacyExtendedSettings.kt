package com.usercentrics.sdk.models.settings

import com.usercentrics.sdk.models.ccpa.CCPAUISettings
import com.usercentrics.sdk.models.gdpr.DefaultUISettings
import com.usercentrics.sdk.models.tcf.TCFUISettings

/**
 * The loaded settings in the legacy form: the LegacySettings fields plus the categories and
 * services (with their consents) and which frameworks are on.
 */
class LegacyExtendedSettings internal constructor(
    val id: String,
    val controllerId: String,
    val version: String,
    val language: String,
    val categories: List<LegacyCategory>,
    val services: List<LegacyService>,
    val ui: DefaultUISettings?,
    val ccpaui: CCPAUISettings?,
    val tcfui: TCFUISettings?,
    val isTcfEnabled: Boolean,
    val isCcpaEnabled: Boolean
)
