/*
 * Turns a GDPR service's storage data from GDPRStorageInformationHolder into a titled content
 * section for the predefined UI. map builds a bulleted text block from the holder's labels and
 * flags, and appendCookiesInformation adds the max-age and refresh lines in the middle of it. map
 * then asks storageInformationButtonInfo for an optional button. That button carries the detailed
 * title, an HTTPS-forced disclosure URL and, when device storage is present, entries built by
 * DeviceStorageMapper.
 */
package com.usercentrics.sdk.v2.banner.service.mapper.gdpr.storageInfo

import com.usercentrics.sdk.forceHttps
import com.usercentrics.sdk.models.settings.PredefinedUIDeviceStorageContent
import com.usercentrics.sdk.models.settings.PredefinedUIServiceContentSection
import com.usercentrics.sdk.models.settings.PredefinedUIStorageInformationButtonInfo
import com.usercentrics.sdk.models.settings.PredefinedUIStorageInformationServiceContent
import com.usercentrics.sdk.v2.banner.service.mapper.tcf.storageinfo.DeviceStorageMapper
import com.usercentrics.sdk.v2.settings.data.ConsentDisclosureObject

internal class GDPRStorageInformationMapper(
    private val holder: GDPRStorageInformationHolder,
    private val showShortDescription: Boolean,
) {
    fun map(): PredefinedUIServiceContentSection {
        // Lines are written in a fixed order: the optional description with a blank line, cookie
        // storage, max age, refresh, then non-cookie storage. Every bullet line ends in a newline
        // except the last, so the text has no trailing line break.
        val content = StringBuilder().apply {
            if (showShortDescription) {
                append(holder.cookieInformationLabels.storageInformationDescription)
                append("\n\n")
            }
            // The cookie storage line appears only when usesCookies is known; a null value omits
            // it entirely.
            holder.usesCookies?.let {
                val cookieStorage = if (it) holder.cookieInformationLabels.yes else holder.cookieInformationLabels.no
                append("$DOT_SYMBOL ${holder.cookieInformationLabels.cookieStorage}: $cookieStorage\n")
            }
            appendCookiesInformation()
            // Unlike usesCookies, a null usesNonCookieAccess is shown with the no label, so this
            // final line is always present.
            val nonCookieStorage =
                if (holder.usesNonCookieAccess == true) holder.cookieInformationLabels.yes else holder.cookieInformationLabels.no
            append("$DOT_SYMBOL ${holder.cookieInformationLabels.nonCookieStorage}: $nonCookieStorage")
        }.toString()

        return PredefinedUIServiceContentSection(
            title = holder.cookieInformationLabels.title,
            content = PredefinedUIStorageInformationServiceContent(
                content = content,
                button = storageInformationButtonInfo(),
                sdkButton = null,
            )
        )
    }

    /**
     * Each line is skipped when its holder value is null, while a false cookieRefresh still prints
     * the no label.
     */
    private fun StringBuilder.appendCookiesInformation() {
        holder.cookieMaxAgeSeconds?.let {
            val cookieAge = holder.cookieInformationLabels.cookieMaxAgeLabel(it)
            append("$DOT_SYMBOL ${holder.cookieInformationLabels.maximumAge}: $cookieAge")
            append("\n")
        }
        holder.cookieRefresh?.let {
            val cookieRefreshLabel = if (it) holder.cookieInformationLabels.yes else holder.cookieInformationLabels.no
            append("$DOT_SYMBOL ${holder.cookieInformationLabels.cookieRefresh}: $cookieRefreshLabel")
            append("\n")
        }
    }

    private fun storageInformationButtonInfo(): PredefinedUIStorageInformationButtonInfo? {
        val deviceStorage = holder.deviceStorage
        // HTTPS is forced before the blank check below, so the button's URL never keeps an http
        // scheme.
        val deviceStorageDisclosureUrl = holder.deviceStorageDisclosureUrl?.forceHttps()

        // Elvis binds tighter than &&, so the button is hidden only when there are no disclosures
        // (storage or list null, or list empty) and the URL is null or blank. For example, an
        // empty list with a non-blank URL still shows the button.
        val hideStorageInfoButton = deviceStorage?.disclosures?.isEmpty() ?: true &&
                deviceStorageDisclosureUrl.isNullOrBlank()

        if (hideStorageInfoButton) {
            return null
        }

        return PredefinedUIStorageInformationButtonInfo(
            label = holder.cookieInformationLabels.titleDetailed,
            url = deviceStorageDisclosureUrl,
            deviceStorage = mapDeviceStorageContent(deviceStorage)
        )
    }

    /**
     * Null storage yields a null list rather than an empty one, so a button shown only because of
     * its URL carries no storage entries.
     */
    private fun mapDeviceStorageContent(deviceStorage: ConsentDisclosureObject?): List<PredefinedUIDeviceStorageContent>? {
        if (deviceStorage == null) return null
        return DeviceStorageMapper(
            deviceStorage,
            holder.cookieInformationLabels,
            emptyMap(),
        ).map()
    }

    companion object {
        private const val DOT_SYMBOL = "\u2022"
    }
}
