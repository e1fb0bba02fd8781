/*
 * Bundles settings, their service list and a separately held count that is not derived from the
 * list.
 */
package com.usercentrics.sdk.v2.settings.data

data class NewSettingsData(
    val data: UsercentricsSettings,
    val services: List<UsercentricsService>,
    val servicesCount: Int
)
