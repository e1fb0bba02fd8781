/*
 * Sends consent to Firebase Analytics in one of two forms: a single Boolean for analytics storage,
 * or a granular set covering the advertising and analytics types. Both paths look up the instance
 * through resolveFirebaseAnalytics. Each returns false when the instance is missing or when any
 * call throws, and a throwable is logged before returning.
 */
package com.usercentrics.sdk.mediation.sdk

import com.google.firebase.analytics.FirebaseAnalytics
import com.usercentrics.sdk.log.UsercentricsLogger
import com.usercentrics.sdk.mediation.MediationSDK
import com.usercentrics.sdk.mediation.data.MediationGranularConsent
import com.usercentrics.sdk.models.common.UsercentricsVariant

class FirebaseAnalyticsMediationSDK(override val name: String, override val vendorId: Int, override val logger: UsercentricsLogger) : MediationSDK(name, logger) {

    override fun apply(consent: Boolean, variant: UsercentricsVariant): Boolean {
        try {
            val analytics = resolveFirebaseAnalytics() ?: return false
            analytics.setConsent(mapOf(
                FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE to consentStatus(consent),
            ))
            // Collection is switched along with the storage status, so false also stops analytics
            // collection, not only storage.
            analytics.setAnalyticsCollectionEnabled(consent)
            return true
        } catch (ex: Throwable) {
            logException(ex)
            return false
        }
    }

    override fun applyGranular(granularConsent: MediationGranularConsent): Boolean {
        try {
            // All four consent types are set in one setConsent call, each taken from its own
            // granular flag.
            val analytics = resolveFirebaseAnalytics() ?: return false
            analytics.setConsent(mapOf(
                FirebaseAnalytics.ConsentType.AD_STORAGE to consentStatus(granularConsent.adStorage),
                FirebaseAnalytics.ConsentType.AD_PERSONALIZATION to consentStatus(granularConsent.adPersonalization),
                FirebaseAnalytics.ConsentType.AD_USER_DATA to consentStatus(granularConsent.adUserData),
                FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE to consentStatus(granularConsent.analyticsStorage),
            ))
            // Only analyticsStorage controls collection. For example, adStorage true with
            // analyticsStorage false gives AD_STORAGE GRANTED and collection off.
            analytics.setAnalyticsCollectionEnabled(granularConsent.analyticsStorage)
            return true
        } catch (ex: Throwable) {
            logException(ex)
            return false
        }
    }

    private fun consentStatus(consent: Boolean): FirebaseAnalytics.ConsentStatus {
        return if (consent) FirebaseAnalytics.ConsentStatus.GRANTED else FirebaseAnalytics.ConsentStatus.DENIED
    }
}
