/*
 * Groups header, footer and content settings; openLink just forwards to the content settings,
 * which update their initial tab.
 */
package com.usercentrics.sdk.models.settings

class PredefinedUILayerSettings constructor(
    val headerSettings: PredefinedUIHeaderSettings,
    val footerSettings: PredefinedUIFooterSettings,
    val contentSettings: PredefinedUIContentSettings
) {
    fun openLink(link: PredefinedUILinkType) {
        contentSettings.openLink(link)
    }
}
