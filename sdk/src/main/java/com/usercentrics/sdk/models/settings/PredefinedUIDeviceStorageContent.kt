/*
 * A titled list of device storage lines for the predefined UI.
 */
package com.usercentrics.sdk.models.settings

data class PredefinedUIDeviceStorageContent(
    val title: String,
    val content: List<String>
)
