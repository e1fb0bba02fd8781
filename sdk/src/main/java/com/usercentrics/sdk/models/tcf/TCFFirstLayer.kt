/*
 * Bundles first-layer settings: a nested description object, visibility flags, a title and an
 * optional logo position from the v2 settings model.
 */
package com.usercentrics.sdk.models.tcf

import com.usercentrics.sdk.v2.settings.data.FirstLayerLogoPosition

/**
 * hideButtonDeny is nullable here, so readers must handle null, unlike the other flags.
 */
internal class TCFFirstLayer(
    val appLayerNoteResurface: String?,
    val tcfFirstLayerDescription: TCFFirstLayerDescription,
    val hideNonIabPurposes: Boolean,
    val hideButtonDeny: Boolean?,
    val hideToggles: Boolean,
    val showDescriptions: Boolean,
    val title: String,
    val logoPosition: FirstLayerLogoPosition?
)
