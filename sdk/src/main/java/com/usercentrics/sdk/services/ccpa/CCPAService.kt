/*
 * Keeps the stored US Privacy string in line with the CCPA settings and the user's opt-out.
 * initialize must run first, since it records the settings whose iabAgreementExists sets the LSPA
 * flag. saveOptOutForCCPA then stores a rebuilt string and passes the choice to GppInitializer.
 */
package com.usercentrics.sdk.services.ccpa

import com.usercentrics.sdk.models.ccpa.CCPAData
import com.usercentrics.sdk.services.deviceStorage.DeviceStorage
import com.usercentrics.sdk.services.gpp.GppInitializer
import com.usercentrics.sdk.v2.settings.data.CCPASettings

/**
 * Keeps the US Privacy string (IABUSPrivacy_String) and hands the CCPA opt-out on to GPP.
 */
internal class CCPAService(
    private val deviceStorage: DeviceStorage,
    private val gppInitializer: GppInitializer
) {
    /**
     * Null before initialize runs, so build writes the LSPA flag as N until then.
     */
    private var settings: CCPASettings? = null

    /**
     * ccpaSettings: the CCPA settings when CCPA applies to this user, else null. When it applies a
     * stored opt-out is kept; otherwise the stored string becomes "1---".
     */
    fun initialize(ccpaSettings: CCPASettings?) {
        settings = ccpaSettings
        val data = if (ccpaSettings?.isActive == true) {
            // Only the stored opt-out survives the rebuild. For example, "1YYN" with
            // iabAgreementExists true becomes "1YYY", and without an agreement a missing string
            // becomes "1YNN".
            build(UspString.parse(deviceStorage.getCCPAString())?.optedOut ?: false)
        } else {
            UspString.notApplicable()
        }
        deviceStorage.setCCPAString(data.uspString)
    }

    fun getUSPData(): CCPAData = UspString.parse(deviceStorage.getCCPAString()) ?: UspString.notApplicable()

    /**
     * Both N and "-" count as not opted out.
     */
    fun isOptedOut(): Boolean = getUSPData().optedOut == true

    /**
     * Stores the user's choice and updates the GPP sections (GppInitializer.handleOptOut).
     */
    fun saveOptOutForCCPA(isOptedOut: Boolean): CCPAData {
        val data = build(isOptedOut)
        deviceStorage.setCCPAString(data.uspString)
        gppInitializer.handleOptOut(isOptedOut)
        return data
    }

    private fun build(optedOut: Boolean) = UspString.build(
        noticeGiven = true,
        optedOut = optedOut,
        lspact = settings?.iabAgreementExists ?: false
    )
}
