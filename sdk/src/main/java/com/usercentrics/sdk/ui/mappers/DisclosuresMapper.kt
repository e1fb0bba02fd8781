/*
 * Turns device storage content into parcelable entries by copying each title and its content
 * lines; a null input gives an empty list, never null.
 */
package com.usercentrics.sdk.ui.mappers

import com.usercentrics.sdk.models.settings.PredefinedUIDeviceStorageContent
import com.usercentrics.sdk.ui.components.cookie.UCDeviceStorageContentPM

internal fun mapDisclosures(deviceStorageContent: List<PredefinedUIDeviceStorageContent>?) = deviceStorageContent?.map {
    UCDeviceStorageContentPM (
        title = it.title,
        content = it.content
    )
} ?: listOf()
