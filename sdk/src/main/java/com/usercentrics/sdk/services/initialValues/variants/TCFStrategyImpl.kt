/*
 * Decides for TCF whether the consent layer must be shown at startup, and whether consent is
 * accepted implicitly. getInitialView runs an ordered chain of checks and returns FIRST_LAYER on
 * the first one that applies, logging its cause; otherwise it returns NONE. The time-based check
 * reads the last interaction timestamp from device storage and compares it with the resurface
 * period. Order matters: manual resurface wins over everything, and the policy-version case can
 * suppress a reshow that a version change would otherwise trigger.
 */
package com.usercentrics.sdk.services.initialValues.variants

import com.usercentrics.sdk.core.time.DateTime
import com.usercentrics.sdk.log.UsercentricsLogger
import com.usercentrics.sdk.models.common.InitialView
import com.usercentrics.sdk.services.deviceStorage.DeviceStorage

internal class TCFStrategyImpl(
    private val logger: UsercentricsLogger,
    private val deviceStorage: DeviceStorage
) : TCFStrategy {

    override fun shouldAcceptAllImplicitlyOnInit(
        gdprAppliesOnTCF: Boolean
    ): Boolean {
        // Implicit acceptance on init happens only when GDPR does not apply under TCF.
        return !gdprAppliesOnTCF
    }

    override fun getInitialView(tcfInitialViewOptions: TCFInitialViewOptions): InitialView {
        // True when the stored TC string is on policy version 2 while the settings are on version
        // 4.
        val tcStringOnPolicyVersion2AndSettingsOnPolicyVersion4 =
            tcfInitialViewOptions.storedTcStringPolicyVersion == 2 &&
                tcfInitialViewOptions.settingsTCFPolicyVersion == 4

        val noChangesMadeOnVendorsList =
            !tcfInitialViewOptions.resurfacePurposeChanged && !tcfInitialViewOptions.resurfaceVendorAdded

        val sharedInitialViewOptions = tcfInitialViewOptions.sharedInitialViewOptions
        return if (sharedInitialViewOptions.manualResurface) {
            logger.debug("SHOW_CMP cause: The 'Manual Resurface option' on Admin Interface was triggered")
            InitialView.FIRST_LAYER
        } else if (tcStringOnPolicyVersion2AndSettingsOnPolicyVersion4 && sharedInitialViewOptions.versionChangeRequiresReshow && noChangesMadeOnVendorsList) {
            // Returns NONE for a version change that is only this policy 2-to-4 move with no
            // purpose or vendor changes; it must stay ahead of the general version-change branch
            // below, or that branch would reshow the layer.
            InitialView.NONE
        } else if (sharedInitialViewOptions.versionChangeRequiresReshow) {
            logger.debug("SHOW_CMP cause: Settings version has changed")
            InitialView.FIRST_LAYER
        } else if (tcfInitialViewOptions.noGDPRConsentActionPerformed) {
            logger.debug("SHOW_CMP cause: [TCF] This user has not yet provided consent (not even on GDPR services)")
            InitialView.FIRST_LAYER
        } else if (tcfInitialViewOptions.resurfacePurposeChanged) {
            logger.debug("SHOW_CMP cause: [TCF] The 'Resurface UI' option is enabled and selected vendors include undisclosed or changes in their declared Legal Basis")
            InitialView.FIRST_LAYER
        } else if (tcfInitialViewOptions.resurfaceVendorAdded) {
            logger.debug("SHOW_CMP cause: [TCF] The 'Resurface UI' option is enabled and a new vendor was added from the GVL")
            InitialView.FIRST_LAYER
        } else if (timeToReshowHasPassed(
                tcfInitialViewOptions.resurfacePeriod,
                lastServiceInteractionTimestamp()
            )
        ) {
            logger.debug("SHOW_CMP cause: [TCF] The 'Resurface UI' option is enabled configured time has passed")
            InitialView.FIRST_LAYER
        } else if (tcfInitialViewOptions.resurfaceATPChanged) {
            logger.debug("SHOW_CMP cause: [TCF] The 'Resurface ATP list' option is enabled and Ad Technology Providers changed")
            InitialView.FIRST_LAYER
        } else {
            InitialView.NONE
        }
    }

    /**
     * Retrieves the timestamp of the last interaction from the deviceStorage.
     */
    private fun lastServiceInteractionTimestamp(): Long? {
        return deviceStorage.lastInteractionTimestamp()
    }

    /**
     * Determines whether more than [resurfacePeriodInMonths] months have passed
     * since the last interaction.
     */
    private fun timeToReshowHasPassed(
        resurfacePeriodInMonths: Int,
        lastTimestamp: Long?
    ): Boolean {
        // A period of zero turns off time-based resurfacing, and with no stored interaction there
        // is no start point to measure from.
        if (resurfacePeriodInMonths == 0 || lastTimestamp == null) {
            return false
        }

        val reshowThreshold = DateTime(lastTimestamp)
            .addMonths(resurfacePeriodInMonths)
        val now = DateTime()

        // With a period of 6, the threshold is 6 months after the last interaction; only a moment
        // strictly after it returns true.
        return now.compareTo(reshowThreshold) > 0
    }
}
