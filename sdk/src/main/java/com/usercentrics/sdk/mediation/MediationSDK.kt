/*
 * Base class for consent adapters. ConsentMediator calls apply once per service whose template id
 * maps to the adapter, and subclasses report failures through logException.
 */
package com.usercentrics.sdk.mediation

import com.usercentrics.sdk.log.UsercentricsLogger
import com.usercentrics.sdk.mediation.data.MediationGranularConsent
import com.usercentrics.sdk.models.common.UsercentricsVariant

/**
 * An adapter that hands a consent decision to one third-party SDK. Each returns true when the
 * consent was applied and false when the SDK is absent or failed.
 */
abstract class MediationSDK(open val name: String, open val logger: UsercentricsLogger) {

    /** The IAB TCF vendor id of the SDK's maker, when it has one. */
    open val vendorId: Int? = null

    /**
     * consent arrives already forced to false for a CCPA opt-out, and the returned value becomes
     * ConsentApplyResult.mediated.
     */
    abstract fun apply(consent: Boolean, variant: UsercentricsVariant): Boolean

    /** Only SDKs that take per-purpose consent override this; the others apply nothing. */
    open fun applyGranular(granularConsent: MediationGranularConsent): Boolean = false

    /**
     * Logs at error level with the adapter's name attached.
     */
    protected fun logException(ex: Throwable) {
        logger.error("Consent mediation to $name failed", ex)
    }
}
