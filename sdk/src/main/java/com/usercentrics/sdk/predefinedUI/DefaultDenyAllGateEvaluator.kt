/*
 * Decides whether a deny-all action may go ahead or must send the user back to the first layer.
 */
package com.usercentrics.sdk.predefinedUI

import com.usercentrics.sdk.models.common.UsercentricsVariant
import com.usercentrics.sdk.services.deviceStorage.DeviceStorage
import com.usercentrics.sdk.services.tcf.TCFDecisionUILayer
import com.usercentrics.sdk.services.tcf.TCFUseCase

internal class DefaultDenyAllGateEvaluator(
    private val deviceStorage: DeviceStorage,
    private val tcfInstance: TCFUseCase
) : DenyAllGateEvaluator {
    override fun evaluate(variant: UsercentricsVariant, fromLayer: TCFDecisionUILayer): DenyAllGateResult {
        // All four conditions must hold, checked left to right. For example, TCF, SECOND_LAYER,
        // consent-or-pay enabled and an inactive subscription gives a redirect. If the
        // subscription is active, or the call comes from FIRST_LAYER, the deny-all proceeds.
        val isCopUnsubscribedSecondLayerDenyAll =
            variant == UsercentricsVariant.TCF &&
            fromLayer == TCFDecisionUILayer.SECOND_LAYER &&
            tcfInstance.isConsentOrPayEnabled &&
            !deviceStorage.consentOrPaySubscriptionActive

        return if (isCopUnsubscribedSecondLayerDenyAll) {
            DenyAllGateResult.RedirectToFirstLayer
        } else {
            DenyAllGateResult.Proceed
        }
    }
}
