/*
 * Declares the four ways the predefined UI can end, each returning a PredefinedUIResponse. The TCF
 * decision layer parameter is nullable, and only save receives the per-service decisions, one
 * value per consent type key.
 */
package com.usercentrics.sdk.predefinedUI

import com.usercentrics.sdk.models.settings.PredefinedUIDecision
import com.usercentrics.sdk.services.tcf.TCFDecisionUILayer
import com.usercentrics.sdk.ui.PredefinedUIResponse

/**
 * Applies the user's choice in the predefined UI: stores it and reports the interaction, the
 * consents and the controller id.
 */
internal interface PredefinedUIConsentManager {
    fun acceptAll(decisionLayer: TCFDecisionUILayer?): PredefinedUIResponse
    fun denyAll(decisionLayer: TCFDecisionUILayer?): PredefinedUIResponse
    fun save(decisionLayer: TCFDecisionUILayer?, userDecisions: List<PredefinedUIDecision>): PredefinedUIResponse
    fun close(): PredefinedUIResponse
}
