/*
 * Button data with a required label; the URL and device storage list both default to null.
 */
package com.usercentrics.sdk.models.settings

data class PredefinedUIStorageInformationButtonInfo(
    val label: String,
    val url: String? = null,
    val deviceStorage: List<PredefinedUIDeviceStorageContent>? = null
)
