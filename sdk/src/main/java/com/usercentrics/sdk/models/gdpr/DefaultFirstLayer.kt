/*
 * Groups the first-layer description and title with three optional display settings, each of which
 * may be null.
 */
package com.usercentrics.sdk.models.gdpr

import com.usercentrics.sdk.v2.settings.data.FirstLayerLogoPosition

class DefaultFirstLayer internal constructor(
    val layerDescription: DefaultFirstLayerDescription,
    val title: String,
    val hideButtonDeny: Boolean?,
    val hideLanguageSwitch: Boolean?,
    val logoPosition: FirstLayerLogoPosition?
)
