/*
 * Sends one consent decision to Firebase as a single status for all three advertising consent
 * types, and returns whether it was applied. apply looks up the instance through
 * resolveFirebaseAnalytics, maps the Boolean to GRANTED or DENIED, and passes all three entries to
 * setConsent in one map.
 */
package com.usercentrics.sdk.mediation.sdk

import com.google.firebase.analytics.FirebaseAnalytics
import com.usercentrics.sdk.log.UsercentricsLogger
import com.usercentrics.sdk.mediation.MediationSDK
import com.usercentrics.sdk.mediation.data.MediationGranularConsent
import com.usercentrics.sdk.models.common.UsercentricsVariant

class FirebaseAdvertisingMediationSDK(name: String, logger: UsercentricsLogger, vendorId: Int) : MediationSDK(name, logger) {
    override fun apply(consent: Boolean, variant: UsercentricsVariant): Boolean {
        try {
            // A null instance means Firebase cannot be reached, so nothing is set and false is
            // returned.
            val analytics = resolveFirebaseAnalytics() ?: return false
            val consentStatus = consentStatus(consent)
            analytics.setConsent(mapOf(
                FirebaseAnalytics.ConsentType.AD_STORAGE to consentStatus,
                FirebaseAnalytics.ConsentType.AD_PERSONALIZATION to consentStatus,
                FirebaseAnalytics.ConsentType.AD_USER_DATA to consentStatus,
            ))
            return true
        } catch (ex: Throwable) {
            // Every Throwable is logged through the base class and then reported as false.
            logException(ex)
            return false
        }
    }

    override fun applyGranular(granularConsent: MediationGranularConsent): Boolean {
        return true
    }

    private fun consentStatus(consent: Boolean): FirebaseAnalytics.ConsentStatus {
        return if (consent) FirebaseAnalytics.ConsentStatus.GRANTED else FirebaseAnalytics.ConsentStatus.DENIED
    }
}
