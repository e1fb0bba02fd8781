/*
 * Fetches a disclosure JSON over HTTP, decodes it as a ConsentDisclosureObject and turns it into
 * display rows through a mapper that the caller supplies. fetchCookieInfo maps device-storage
 * entries with the current labels, and fetchSDKInfo maps the embedded SDK list. Both go through
 * fetch, which reports every failure through the same detail-free onError.
 */
package com.usercentrics.sdk.v2.cookie.service

import com.usercentrics.sdk.core.json.json
import com.usercentrics.sdk.domain.api.http.HttpRequests
import com.usercentrics.sdk.models.settings.PredefinedUICookieInformationLabels
import com.usercentrics.sdk.models.settings.PredefinedUIDeviceStorageContent
import com.usercentrics.sdk.v2.banner.service.mapper.tcf.storageinfo.DeviceStorageMapper
import com.usercentrics.sdk.v2.settings.data.ConsentDisclosureObject

/**
 * Loads a vendor's device storage disclosure (JSON at its disclosure URL). Callbacks run on the
 * network thread; without labels (no settings loaded) every fetch fails.
 */
internal class UsercentricsCookieInformationServiceImpl(
    private val httpRequests: HttpRequests,
    private val labels: () -> PredefinedUICookieInformationLabels?
) : UsercentricsCookieInformationService {

    override fun fetchCookieInfo(
        cookieInfoURL: String,
        onSuccess: (List<PredefinedUIDeviceStorageContent>) -> Unit,
        onError: () -> Unit
    ) = fetch(cookieInfoURL, onSuccess, onError) { disclosure, labels ->
        DeviceStorageMapper(disclosure, labels, emptyMap()).map()
    }

    /**
     * Each SDK becomes one row titled by its name, and a blank use gives that row empty content.
     */
    override fun fetchSDKInfo(
        cookieInfoURL: String,
        onSuccess: (List<PredefinedUIDeviceStorageContent>) -> Unit,
        onError: () -> Unit
    ) = fetch(cookieInfoURL, onSuccess, onError) { disclosure, _ ->
        disclosure.sdks.map { PredefinedUIDeviceStorageContent(title = it.name, content = listOf(it.use).filter { use -> use.isNotBlank() }) }
    }

    override fun cookieInformationLabels(): PredefinedUICookieInformationLabels? = labels()

    private fun fetch(
        url: String,
        onSuccess: (List<PredefinedUIDeviceStorageContent>) -> Unit,
        onError: () -> Unit,
        map: (ConsentDisclosureObject, PredefinedUICookieInformationLabels) -> List<PredefinedUIDeviceStorageContent>
    ) {
        // Labels are read once per call, before the request, so a failure caused by missing
        // settings never touches the network.
        val labels = labels() ?: return onError()
        // Decoding errors and mapper exceptions both end in onError. An exception thrown by the
        // caller's onSuccess is outside runCatching and is not caught here.
        httpRequests.get(
            url = url,
            headers = null,
            onSuccess = { response ->
                runCatching { map(json.decodeFromString(ConsentDisclosureObject.serializer(), response.body), labels) }
                    .onSuccess(onSuccess)
                    .onFailure { onError() }
            },
            onError = { onError() }
        )
    }
}
