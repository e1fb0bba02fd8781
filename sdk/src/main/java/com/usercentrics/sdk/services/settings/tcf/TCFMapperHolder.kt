/*
 * Bundles the TCF UI settings and controller ID with deferred suppliers for TCF data, the
 * GDPR-applies flag, categories and services. Each supplier runs only on the first read of its
 * property, and the result is cached after that.
 */
package com.usercentrics.sdk.services.settings.tcf

import com.usercentrics.sdk.models.settings.LegacyCategory
import com.usercentrics.sdk.models.settings.LegacyService
import com.usercentrics.sdk.models.settings.PredefinedUICookieInformationLabels
import com.usercentrics.sdk.models.tcf.TCFUISettings
import com.usercentrics.sdk.services.tcf.interfaces.TCFData

internal class TCFMapperHolder(
    val settings: TCFUISettings,
    getTCFData: () -> TCFData,
    getGdprAppliesOnTCF: () -> Boolean,
    getCategories: () -> List<LegacyCategory>,
    getServices: () -> List<LegacyService>,
    val controllerID: String
) {
    /**
     * Later changes at the source are not seen here, because the first fetched list is kept.
     */
    val categories: List<LegacyCategory> by lazy { getCategories() }
    val services: List<LegacyService> by lazy { getServices() }
    val tcfData: TCFData by lazy { getTCFData() }
    val gdprAppliesOnTCF: Boolean by lazy { getGdprAppliesOnTCF() }
    val cookieInformationLabels: PredefinedUICookieInformationLabels by lazy { settings.labels.cookieInformation }
}
