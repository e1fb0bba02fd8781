/*
 * The label groups the predefined UI view uses: general, service and cookie information.
 */
package com.usercentrics.sdk.models.settings

class PredefinedUILabels(
    val general: PredefinedUIGeneralLabels,
    val service: PredefinedUIServiceLabels,
    val cookieInformation: PredefinedUICookieInformationLabels
)
