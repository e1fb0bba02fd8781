/*
 * What a link in the UI opens: a URL, the settings or the vendor list.
 */
package com.usercentrics.sdk.models.settings

enum class PredefinedUILinkType {
    URL,
    MANAGE_SETTINGS,
    VENDOR_LIST
}
