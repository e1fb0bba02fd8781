/*
 * Applies consent to Singular by setting its data-sharing limit and its tracking state, after a
 * reflection check that the class exists. A throw at any step is logged and returns false, and
 * calls made before the throw stay in effect.
 */
package com.usercentrics.sdk.mediation.sdk

import com.singular.sdk.Singular
import com.usercentrics.sdk.log.UsercentricsLogger
import com.usercentrics.sdk.mediation.MediationSDK
import com.usercentrics.sdk.models.common.UsercentricsVariant

class SingularMediationSDK(override val name: String, override val logger: UsercentricsLogger) : MediationSDK(name, logger) {
    override fun apply(consent: Boolean, variant: UsercentricsVariant): Boolean {
        return try {
            Class.forName("com.singular.sdk.Singular")
            limitDataSharing(consent)
            // Consent both resumes tracking and opts in. Denial only stops tracking.
            if (consent) {
                Singular.resumeAllTracking()
                Singular.trackingOptIn()
            } else {
                Singular.stopAllTracking()
            }
            true
        } catch (ex: Throwable) {
            logException(ex)
            false
        }
    }

    private fun limitDataSharing(consent: Boolean) {
        // The limit is the inverse of consent: consent true turns the limit off.
        Singular.limitDataSharing(!consent)
    }
}
