/*
 * Declares how cookie and SDK storage disclosures are fetched from a URL, with results delivered
 * through success or error callbacks rather than returned.
 */
package com.usercentrics.sdk.v2.cookie.service

import com.usercentrics.sdk.models.settings.PredefinedUICookieInformationLabels
import com.usercentrics.sdk.models.settings.PredefinedUIDeviceStorageContent

internal interface UsercentricsCookieInformationService {

    /**
     * onSuccess receives a list of storage entries; onError carries no details about the failure.
     */
    fun fetchCookieInfo(
        cookieInfoURL: String,
        onSuccess: (List<PredefinedUIDeviceStorageContent>) -> Unit,
        onError: () -> Unit
    )

    /**
     * Takes the same URL and callback shapes as fetchCookieInfo.
     */
    fun fetchSDKInfo(
        cookieInfoURL: String,
        onSuccess: (List<PredefinedUIDeviceStorageContent>) -> Unit,
        onError: () -> Unit
    )

    fun cookieInformationLabels(): PredefinedUICookieInformationLabels?
}
