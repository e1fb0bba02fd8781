/*
 * Groups the general, service and cookie information labels of the GDPR UI; it has the same fields
 * as PredefinedUILabels but is a separate type.
 */
package com.usercentrics.sdk.models.gdpr

import com.usercentrics.sdk.models.settings.PredefinedUICookieInformationLabels
import com.usercentrics.sdk.models.settings.PredefinedUIGeneralLabels
import com.usercentrics.sdk.models.settings.PredefinedUIServiceLabels

class DefaultLabels(
    val general: PredefinedUIGeneralLabels,
    val service: PredefinedUIServiceLabels,
    val cookieInformation: PredefinedUICookieInformationLabels
)
