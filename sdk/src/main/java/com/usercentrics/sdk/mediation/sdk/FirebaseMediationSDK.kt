/*
 * Pushes one consent decision into Firebase Analytics. apply maps the boolean to GRANTED or DENIED
 * and applies it to analytics and ad storage. It also covers ad user data and ad personalization
 * when the installed Firebase library defines those types. Any exception is logged and reported as
 * false rather than propagated.
 */
package com.usercentrics.sdk.mediation.sdk

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.usercentrics.sdk.log.UsercentricsLogger
import com.usercentrics.sdk.mediation.MediationSDK
import com.usercentrics.sdk.models.common.UsercentricsVariant

internal class FirebaseMediationSDK(
    override val name: String,
    override val logger: UsercentricsLogger
) : MediationSDK(name, logger) {

    override fun apply(consent: Boolean, variant: UsercentricsVariant): Boolean {
        return try {
            // Throws ClassNotFoundException when Firebase Analytics is absent, which the catch
            // below turns into a false result.
            Class.forName("com.google.firebase.analytics.FirebaseAnalytics")
            val status = if (consent) FirebaseAnalytics.ConsentStatus.GRANTED
                else FirebaseAnalytics.ConsentStatus.DENIED

            val consentMap: MutableMap<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> =
                mutableMapOf(
                    FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE to status,
                    FirebaseAnalytics.ConsentType.AD_STORAGE to status
                )

            // Add AD_USER_DATA and AD_PERSONALIZATION types if they exist in the installed Firebase SDK version
            if (existsAdUserData()) {
                consentMap[FirebaseAnalytics.ConsentType.AD_USER_DATA] = status
            }

            if (existsAdPersonalization()) {
                consentMap[FirebaseAnalytics.ConsentType.AD_PERSONALIZATION] = status
            }

            Firebase.analytics.setConsent(consentMap)
            true
        } catch( ex: Exception ) {
            logException(ex)
            false
        }
    }

    /**
     * runCatching catches any Throwable, so a linkage error from a Firebase version lacking this
     * constant yields false instead of crashing.
     */
    private fun existsAdUserData(): Boolean {
        return runCatching {
            FirebaseAnalytics.ConsentType.AD_USER_DATA
        }.isSuccess
    }

    private fun existsAdPersonalization(): Boolean {
        return runCatching {
            FirebaseAnalytics.ConsentType.AD_PERSONALIZATION
        }.isSuccess
    }
}
