/*
 * Groups the inputs for describing a GDPR service's storage: the cookie labels, the nullable
 * cookie facts, and the optional device storage disclosure with its URL.
 */
package com.usercentrics.sdk.v2.banner.service.mapper.gdpr.storageInfo

import com.usercentrics.sdk.models.settings.PredefinedUICookieInformationLabels
import com.usercentrics.sdk.v2.settings.data.ConsentDisclosureObject

internal class GDPRStorageInformationHolder(
    val cookieInformationLabels: PredefinedUICookieInformationLabels,
    val usesCookies: Boolean?,
    val usesNonCookieAccess: Boolean?,
    val cookieMaxAgeSeconds: Long?,
    val cookieRefresh: Boolean?,
    val deviceStorage: ConsentDisclosureObject?,
    val deviceStorageDisclosureUrl: String?
)
