/*
 * Evaluator that ignores both variant and layer and always returns Proceed, so deny-all is never
 * redirected.
 */
package com.usercentrics.sdk.predefinedUI

import com.usercentrics.sdk.models.common.UsercentricsVariant
import com.usercentrics.sdk.services.tcf.TCFDecisionUILayer

internal object ProceedDenyAllGateEvaluator : DenyAllGateEvaluator {
    override fun evaluate(variant: UsercentricsVariant, fromLayer: TCFDecisionUILayer): DenyAllGateResult {
        return DenyAllGateResult.Proceed
    }
}
