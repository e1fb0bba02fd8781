/*
 * Bundles header, footer and content settings with a landscape flag into one holder.
 */
package com.usercentrics.sdk.ui.secondLayer

import com.usercentrics.sdk.models.settings.PredefinedUIFooterSettings
import com.usercentrics.sdk.models.settings.PredefinedUIHeaderSettings
import com.usercentrics.sdk.ui.UCLayerContentPM

/**
 * Not a data class, so instances compare by identity and have no generated copy.
 */
internal class UCLayerPM(val header: PredefinedUIHeaderSettings, val footer: PredefinedUIFooterSettings, val content: UCLayerContentPM, val landscapeMode: Boolean)
