/*
 * Passes a consent decision to IronSource after a reflection check that its class can be loaded.
 * Any failure is logged and reported as false.
 */
package com.usercentrics.sdk.mediation.sdk

import com.ironsource.mediationsdk.IronSource
import com.usercentrics.sdk.log.UsercentricsLogger
import com.usercentrics.sdk.mediation.MediationSDK
import com.usercentrics.sdk.models.common.UsercentricsVariant

class IronSourceMediationSDK(override val name: String, override val logger: UsercentricsLogger) : MediationSDK(name, logger) {
    override fun apply(consent: Boolean, variant: UsercentricsVariant): Boolean {
        try {
            // If the class is missing, this throws before any IronSource call, so the catch
            // returns false.
            Class.forName("com.ironsource.mediationsdk.IronSource")
            if (variant == UsercentricsVariant.CCPA) {
                // CCPA stores the inverse as a string: consent true writes "false" and consent
                // false writes "true".
                IronSource.setMetaData("do_not_sell", (!consent).toString())
            } else {
                IronSource.setConsent(consent)
            }
            return true
        } catch (ex: Throwable) {
            logException(ex)
            return false
        }
    }
}
