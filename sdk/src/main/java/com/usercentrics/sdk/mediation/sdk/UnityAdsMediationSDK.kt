/*
 * Writes consent into Unity Ads metadata under a key chosen by the privacy variant. It returns
 * false after logging if the class is missing or any call throws.
 */
package com.usercentrics.sdk.mediation.sdk

import android.content.Context
import com.unity3d.ads.metadata.MetaData
import com.usercentrics.sdk.log.UsercentricsLogger
import com.usercentrics.sdk.mediation.MediationSDK
import com.usercentrics.sdk.models.common.UsercentricsVariant

class UnityAdsMediationSDK(override val name: String, override val logger: UsercentricsLogger, val context: Context?) : MediationSDK(name, logger) {

    override fun apply(consent: Boolean, variant: UsercentricsVariant): Boolean {
        return try {
            Class.forName("com.unity3d.ads.metadata.MetaData")
            val metaData = MetaData(context)
            // CCPA uses privacy.consent, and every other variant falls back to gdpr.consent.
            val key = if (variant == UsercentricsVariant.CCPA) "privacy.consent" else "gdpr.consent"
            metaData.set(key, consent)
            // The value set above takes effect only once commit is called.
            metaData.commit()
            true
        } catch (ex: Throwable) {
            logException(ex)
            false
        }
    }
}
