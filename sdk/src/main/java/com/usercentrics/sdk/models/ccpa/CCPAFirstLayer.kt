/*
 * Read-only first-layer data: a description reused from the gdpr models, a title and a
 * language-switch flag.
 */
package com.usercentrics.sdk.models.ccpa

import com.usercentrics.sdk.models.gdpr.DefaultFirstLayerDescription

class CCPAFirstLayer(
    val layerDescription: DefaultFirstLayerDescription,
    val title: String,
    val hideLanguageSwitch: Boolean
)
