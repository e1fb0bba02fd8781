/*
 * The abstract API of an initialized SDK. Reads return snapshots of the current state, and
 * decision methods store the choice and report the resulting consents. Session and language
 * changes answer through callbacks.
 */
package com.usercentrics.sdk

import android.content.Context
import com.usercentrics.sdk.errors.UsercentricsError
import com.usercentrics.sdk.models.ccpa.CCPAData
import com.usercentrics.sdk.models.settings.PredefinedUIVariant
import com.usercentrics.sdk.models.settings.UsercentricsConsentType
import com.usercentrics.sdk.services.gpp.GppData
import com.usercentrics.sdk.services.tcf.TCFDecisionUILayer
import com.usercentrics.sdk.services.tcf.interfaces.TCFData
import com.usercentrics.sdk.services.tcf.interfaces.TCFUserDecisions

/**
 * The initialized SDK, as handed out by Usercentrics.getInstance() and to the engine bridges.
 * Every decision method returns the consents as they stand after saving.
 */
abstract class UsercentricsSDK {

    abstract fun getControllerId(): String

    abstract fun getCMPData(): UsercentricsCMPData

    abstract fun getConsents(): List<UsercentricsServiceConsent>

    abstract fun getUserSessionData(): String

    abstract fun getUSPData(): CCPAData

    /**
     * Results come only through the callback; when TCF is not the active variant, the
     * implementation calls it at once with the TCF service's current data.
     */
    abstract fun getTCFData(callback: (TCFData) -> Unit)

    abstract fun getAdditionalConsentModeData(): AdditionalConsentModeData

    abstract fun getGPPData(): GppData

    /**
     * This is null when the GPP service has no string to return.
     */
    abstract fun getGPPString(): String?

    abstract fun setGPPConsent(sectionName: String, fieldName: String, fieldValue: Any)

    abstract fun acceptAll(consentType: UsercentricsConsentType): List<UsercentricsServiceConsent>

    /**
     * In the implementation, essential services keep consent true even after denyAll.
     */
    abstract fun denyAll(consentType: UsercentricsConsentType): List<UsercentricsServiceConsent>

    /**
     * Services not named in decisions keep their current consent and get no new history entry.
     */
    abstract fun saveDecisions(
        decisions: List<UserDecision>,
        consentType: UsercentricsConsentType
    ): List<UsercentricsServiceConsent>

    abstract fun acceptAllForTCF(
        decisionUILayer: TCFDecisionUILayer,
        consentType: UsercentricsConsentType
    ): List<UsercentricsServiceConsent>

    /**
     * When given, the optional maps are passed to the TCF service's denial together with denying
     * all services.
     */
    abstract fun denyAllForTCF(
        decisionUILayer: TCFDecisionUILayer,
        consentType: UsercentricsConsentType,
        unsavedPurposeLIDecisions: Map<Int, Boolean>? = null,
        unsavedVendorLIDecisions: Map<Int, Boolean>? = null
    ): List<UsercentricsServiceConsent>

    abstract fun saveDecisionsForTCF(
        tcfDecisions: TCFUserDecisions,
        fromLayer: TCFDecisionUILayer,
        serviceDecisions: List<UserDecision>,
        consentType: UsercentricsConsentType
    ): List<UsercentricsServiceConsent>

    /**
     * Opting out denies all services; opting back in accepts all.
     */
    abstract fun saveOptOutForCCPA(
        isOptedOut: Boolean,
        consentType: UsercentricsConsentType
    ): List<UsercentricsServiceConsent>

    /**
     * This fails when the backend returns no consents for the controller id; on success, that id
     * becomes the current one and consent collection is no longer requested.
     */
    abstract fun restoreUserSession(
        controllerId: String,
        onSuccess: (UsercentricsReadyStatus) -> Unit,
        onFailure: (UsercentricsError) -> Unit
    )

    abstract fun clearUserSession(
        onSuccess: (UsercentricsReadyStatus) -> Unit,
        onError: (UsercentricsError) -> Unit
    )

    /**
     * This fails for a language not listed as available; asking for the current language succeeds
     * without reloading.
     */
    abstract fun changeLanguage(
        lang: String,
        onSuccess: () -> Unit,
        onFailure: (UsercentricsError) -> Unit
    )

    abstract fun track(event: UsercentricsAnalyticsEventType)

    abstract fun setCMPId(id: Int)

    abstract fun setABTestingVariant(variantName: String)

    abstract fun getABTestingVariant(): String?

    internal abstract fun getUIFactoryHolder(context: Context, variant: PredefinedUIVariant): PredefinedUIFactoryHolder
}
