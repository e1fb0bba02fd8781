/*
 * Single-method contract for gating deny-all. Because it is a fun interface, a lambda can
 * implement it.
 */
package com.usercentrics.sdk.predefinedUI

import com.usercentrics.sdk.models.common.UsercentricsVariant
import com.usercentrics.sdk.services.tcf.TCFDecisionUILayer

internal fun interface DenyAllGateEvaluator {
    fun evaluate(variant: UsercentricsVariant, fromLayer: TCFDecisionUILayer): DenyAllGateResult
}
