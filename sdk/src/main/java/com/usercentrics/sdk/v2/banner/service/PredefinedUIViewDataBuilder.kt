/*
 * Maps the loaded settings into view settings through the mapper for the given variant. GDPR and
 * CCPA use the legacy mapping functions, and TCF uses TCFViewMapper over a TCFMapperHolder. The
 * lambdas for TCF data, GDPR applicability and CCPA opt-out are passed to the mappers without
 * being called here, so they run only if a mapper calls them.
 */
package com.usercentrics.sdk.v2.banner.service

import com.usercentrics.sdk.models.common.UsercentricsVariant
import com.usercentrics.sdk.models.settings.LegacyCategory
import com.usercentrics.sdk.models.settings.LegacyExtendedSettings
import com.usercentrics.sdk.models.settings.LegacyService
import com.usercentrics.sdk.models.settings.LegacySettings
import com.usercentrics.sdk.services.settings.mapLegacyCCPASettings
import com.usercentrics.sdk.services.settings.mapLegacyGDPRSettings
import com.usercentrics.sdk.services.settings.tcf.TCFMapperHolder
import com.usercentrics.sdk.services.settings.tcf.TCFViewMapper
import com.usercentrics.sdk.services.tcf.interfaces.TCFData
import com.usercentrics.sdk.v2.banner.model.PredefinedUIViewData

/**
 * Builds the predefined-UI data of the active variant from the loaded settings and the current
 * categories and services (with their consents). Returns null when the settings lack the UI
 * settings of that variant.
 */
internal fun buildPredefinedUIViewData(
    variant: UsercentricsVariant,
    settings: LegacyExtendedSettings,
    controllerId: String,
    categories: List<LegacyCategory>,
    services: List<LegacyService>,
    getTCFData: () -> TCFData,
    getGdprAppliesOnTCF: () -> Boolean,
    getCCPAOptedOut: () -> Boolean
): PredefinedUIViewData? {
    // Combines the controller id with the id, the three UI sections and the version of the
    // extended settings, the input the legacy mappers take.
    val legacySettings = LegacySettings(controllerId, settings.id, settings.ui, settings.ccpaui, settings.tcfui, settings.version)
    // The mappers take suppliers, so the lists are wrapped in lambdas; each call returns the same
    // list that was passed in.
    val getCategories = { categories }
    val getServices = { services }
    val viewSettings = when (variant) {
        UsercentricsVariant.GDPR -> mapLegacyGDPRSettings(legacySettings, getCategories, getServices)
        UsercentricsVariant.CCPA -> mapLegacyCCPASettings(legacySettings, getCategories, getServices, getCCPAOptedOut)
        // In the TCF branch, a missing tcfui yields null, and the elvis below turns that into a
        // null result for the whole function.
        UsercentricsVariant.TCF -> settings.tcfui?.let { tcfui ->
            TCFViewMapper(
                TCFMapperHolder(tcfui, getTCFData, getGdprAppliesOnTCF, getCategories, getServices, controllerId)
            ).map()
        }
    } ?: return null
    return PredefinedUIViewData(settings = viewSettings, controllerId = controllerId)
}
