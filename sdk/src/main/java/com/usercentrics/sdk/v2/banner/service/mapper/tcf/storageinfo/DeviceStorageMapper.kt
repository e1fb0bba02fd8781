/*
 * Turns a device storage disclosure object into the content entries the predefined UI lists. map
 * keeps the order of the disclosures. Each entry's lines always appear in the same order, and
 * missing facts are skipped.
 */
package com.usercentrics.sdk.v2.banner.service.mapper.tcf.storageinfo

import com.usercentrics.sdk.models.settings.PredefinedUICookieInformationLabels
import com.usercentrics.sdk.models.settings.PredefinedUIDeviceStorageContent
import com.usercentrics.sdk.v2.settings.data.ConsentDisclosure
import com.usercentrics.sdk.v2.settings.data.ConsentDisclosureObject

/**
 * One entry per disclosure: its identifier (or name) as title, then the description and the
 * known facts (type, maximum age, refresh, domain, purposes) as lines. purposeNames maps a TCF
 * purpose id to its name; ids without a name are left out.
 */
internal class DeviceStorageMapper(
    private val deviceStorage: ConsentDisclosureObject,
    private val labels: PredefinedUICookieInformationLabels,
    private val purposeNames: Map<Int, String>
) {
    fun map(): List<PredefinedUIDeviceStorageContent> = deviceStorage.disclosures.map { map(it) }

    private fun map(disclosure: ConsentDisclosure): PredefinedUIDeviceStorageContent {
        val content = mutableListOf<String>()
        disclosure.description?.takeIf { it.isNotBlank() }?.let { content.add(it) }
        // The type is shown as its enum constant name in lower case, so a constant named ABC
        // prints as abc.
        disclosure.type?.let { content.add("${labels.storageType}: ${it.name.lowercase()}") }
        disclosure.maxAgeSeconds?.let {
            content.add("${labels.maximumAge}: ${labels.cookieMaxAgeLabel(it)}")
            // The refresh line appears only together with the maximum age, and it reads the no
            // label whenever cookieRefresh is false.
            content.add("${labels.cookieRefresh}: ${if (disclosure.cookieRefresh) labels.yes else labels.no}")
        }
        disclosure.domain?.takeIf { it.isNotBlank() }?.let { content.add("${labels.storageDomain}: $it") }
        // For example, purposes [1, 99] where only 1 has a name give a single name. If no id has a
        // name, the purposes line is left out.
        val purposes = disclosure.purposes.mapNotNull { purposeNames[it] }
        if (purposes.isNotEmpty()) {
            content.add("${labels.storagePurposes}: ${purposes.joinToString(", ")}")
        }
        return PredefinedUIDeviceStorageContent(
            title = disclosure.identifier ?: disclosure.name ?: "",
            content = content
        )
    }
}
