/*
 * Bundles a layer's header settings, footer settings and content model, all required, into one
 * presentation model.
 */
package com.usercentrics.sdk.ui

import com.usercentrics.sdk.models.settings.PredefinedUIFooterSettings
import com.usercentrics.sdk.models.settings.PredefinedUIHeaderSettings

internal class UCLayerPM(
    val header: PredefinedUIHeaderSettings,
    val footer: PredefinedUIFooterSettings,
    val content: UCLayerContentPM
)
