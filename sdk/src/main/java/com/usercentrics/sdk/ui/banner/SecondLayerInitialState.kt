/*
 * Carries the optional starting values for the second layer; every field defaults to null, so
 * callers pass only what they have.
 */
package com.usercentrics.sdk.ui.banner

import com.usercentrics.sdk.models.settings.PredefinedUIDecision

data class SecondLayerInitialState(
    val ccpaToggleValue: Boolean? = null,
    val tabIndex: Int? = null,
    val decisions: List<PredefinedUIDecision>? = null,
)
