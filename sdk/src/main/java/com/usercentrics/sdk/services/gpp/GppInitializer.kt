/*
 * Builds and maintains US GPP sections in a shared Gpp instance. A Florida location gets a usfl
 * section, any other US location gets a usnat section, and a non-US location clears storage.
 * initialize either passes restored sections to migrateIfNeeded, or creates a section, fills its
 * MSPA, opt-out, notice, fixed and version fields, applies GPC and saves. handleOptOut later
 * rewrites opt-out fields on the stored model. Field names and integer codes are passed as raw
 * strings and ints.
 */
package com.usercentrics.sdk.services.gpp

import com.usercentrics.gpp.core.sections.UsStateSection
import com.usercentrics.sdk.log.UsercentricsLogger
import com.usercentrics.sdk.v2.location.data.UsercentricsLocation
import com.usercentrics.sdk.v2.location.service.ILocationService
import com.usercentrics.sdk.v2.settings.data.CCPASettings
import com.usercentrics.sdk.v2.settings.data.MspaMode

// Section ids: 7 = US national (usnat), 13 = US Florida (usfl)
internal class GppInitializer(
    private val gppInstance: Gpp,
    private val locationService: ILocationService,
    private val logger: UsercentricsLogger
) {
    /**
     * gpcActive defaults to false, so callers that omit it leave the GPC flag cleared on a newly
     * created section.
     */
    fun initialize(ccpaSettings: CCPASettings?, gppEnabled: Boolean, gpcActive: Boolean = false) {
        val location = locationService.getLocation()

        // Location is checked before the enabled flag, so a non-US user has stored sections
        // cleared even when signaling is off. With signaling off, a US user's stored data is left
        // as it is.
        val shouldGenerate = location.isInUS
        if (!shouldGenerate) {
            logger.debug("GPP: User outside US (${location.countryCode}), no GPP sections")
            gppInstance.clear()
            return
        }

        if (!gppEnabled) {
            logger.debug("GPP: Signaling disabled, using CCPA fallback")
            return
        }

        // A non-empty stored list means a model was restored, so it is reconciled with the current
        // location and settings rather than rebuilt. Only a first run reaches the creation steps
        // below.
        val storedSectionIds = gppInstance.getApplicableSections()
        if (storedSectionIds.isNotEmpty()) {
            logger.debug("GPP: Restored from storage with sections $storedSectionIds")
            migrateIfNeeded(location, storedSectionIds, ccpaSettings, gpcActive)
            return
        }

        // GPC is applied after the MSPA fields because its precedence rule reads SaleOptOut. For
        // example, with OPT_OUT_OPTION mode and gpcActive, SaleOptOut is first set to 2 and then
        // raised to 1.
        val section = createSectionForLocation(location)
        applyMspaConfiguration(section, ccpaSettings)
        applyGpc(section, gpcActive)

        gppInstance.save()
        logger.debug("GPP: Initialized ${section.sectionName} (section ${section.sectionId}) for ${location.regionCode}")
    }

    /**
     * Writes 1 for opted out and 2 for not into each stored US state section. A missing model
     * returns before anything is saved.
     */
    fun handleOptOut(isOptedOut: Boolean) {
        val model = gppInstance.getGppModel() ?: return

        for (sectionId in model.sectionIds) {
            val section = model.getSection(sectionId) as? UsStateSection ?: continue
            val mspaMode = section.getFieldValue("MspaServiceProviderMode") as? Int

            // Sections in service provider mode (1) keep their opt-out values, which
            // applyMspaConfiguration set to 0.
            if (mspaMode == 1) {
                logger.debug("GPP: Service provider mode active, opt-out not applicable for ${section.sectionName}")
                continue
            }

            val value = if (isOptedOut) 1 else 2

            // Section ids other than 7 and 13 get no opt-out writes but still pass through the GPC
            // step below.
            when (sectionId) {
                7 -> {
                    section.setFieldValue("SaleOptOut", value)
                    section.setFieldValue("SharingOptOut", value)
                    section.setFieldValue("TargetedAdvertisingOptOut", value)
                }
                13 -> {
                    section.setFieldValue("SaleOptOut", value)
                    section.setFieldValue("TargetedAdvertisingOptOut", value)
                }
            }

            // Opting back in writes SaleOptOut 2, so precedence runs again and restores 1 while
            // the section's gpc flag is set.
            if (!isOptedOut) {
                applyGpcPrecedence(section)
            }
        }

        // One save after the loop persists every section's changes together.
        gppInstance.save()
    }

    /**
     * Callers check isInUS first, so only US locations arrive here: Florida gets usfl and any
     * other state gets usnat.
     */
    private fun createSectionForLocation(location: UsercentricsLocation): UsStateSection {
        return if (location.isInFlorida) {
            gppInstance.createUsFlSection()
        } else {
            gppInstance.createUsNatSection()
        }
    }

    /**
     * Not covered sets flags 2/0/0, opt-outs 2 and notices 1. SERVICE_PROVIDER sets 1/1/2,
     * opt-outs 0 and notices 0. OPT_OUT_OPTION sets 1/2/1, opt-outs 2 and notices 1. Null settings
     * take the default banner path, which writes fixed fields and version itself before returning.
     */
    private fun applyMspaConfiguration(section: UsStateSection, ccpaSettings: CCPASettings?) {
        if (ccpaSettings == null) {
            applyDefaultOptOutBannerValues(section)
            return
        }

        if (!ccpaSettings.mspaCoveredTransaction) {
            section.setFieldValue("MspaCoveredTransaction", 2)
            section.setFieldValue("MspaServiceProviderMode", 0)
            section.setFieldValue("MspaOptOutOptionMode", 0)
            setOptOutFields(section, 2)
            setNoticeFields(section, 1)
        } else {
            section.setFieldValue("MspaCoveredTransaction", 1)
            when (ccpaSettings.mspaMode) {
                null, MspaMode.NOT_APPLICABLE -> {
                    section.setFieldValue("MspaServiceProviderMode", 0)
                    section.setFieldValue("MspaOptOutOptionMode", 0)
                    applyDefaultOptOutBannerValues(section)
                }
                MspaMode.SERVICE_PROVIDER -> {
                    section.setFieldValue("MspaServiceProviderMode", 1)
                    section.setFieldValue("MspaOptOutOptionMode", 2)
                    setOptOutFields(section, 0)
                    setNoticeFields(section, 0)
                }
                MspaMode.OPT_OUT_OPTION -> {
                    section.setFieldValue("MspaServiceProviderMode", 2)
                    section.setFieldValue("MspaOptOutOptionMode", 1)
                    setOptOutFields(section, 2)
                    setNoticeFields(section, 1)
                }
            }
        }

        // Fixed fields and version are written last, so they come out the same whichever MSPA
        // branch ran.
        applyFixedFields(section)
        applyVersion(section)
    }

    /**
     * Writes only the three MSPA flags, with the same codes as applyMspaConfiguration, so a
     * restored section keeps its stored opt-out and notice values. Null settings count as not
     * covered.
     */
    private fun applyMspaFlags(section: UsStateSection, ccpaSettings: CCPASettings?) {
        if (ccpaSettings == null) {
            section.setFieldValue("MspaCoveredTransaction", 2)
            section.setFieldValue("MspaServiceProviderMode", 0)
            section.setFieldValue("MspaOptOutOptionMode", 0)
            return
        }

        if (!ccpaSettings.mspaCoveredTransaction) {
            section.setFieldValue("MspaCoveredTransaction", 2)
            section.setFieldValue("MspaServiceProviderMode", 0)
            section.setFieldValue("MspaOptOutOptionMode", 0)
        } else {
            section.setFieldValue("MspaCoveredTransaction", 1)
            when (ccpaSettings.mspaMode) {
                null, MspaMode.NOT_APPLICABLE -> {
                    section.setFieldValue("MspaServiceProviderMode", 0)
                    section.setFieldValue("MspaOptOutOptionMode", 0)
                }
                MspaMode.SERVICE_PROVIDER -> {
                    section.setFieldValue("MspaServiceProviderMode", 1)
                    section.setFieldValue("MspaOptOutOptionMode", 2)
                }
                MspaMode.OPT_OUT_OPTION -> {
                    section.setFieldValue("MspaServiceProviderMode", 2)
                    section.setFieldValue("MspaOptOutOptionMode", 1)
                }
            }
        }
    }

    private fun applyDefaultOptOutBannerValues(section: UsStateSection) {
        section.setFieldValue("MspaCoveredTransaction", 2)
        section.setFieldValue("MspaServiceProviderMode", 0)
        section.setFieldValue("MspaOptOutOptionMode", 0)
        setOptOutFields(section, 2)
        setNoticeFields(section, 1)
        applyFixedFields(section)
        applyVersion(section)
    }

    /**
     * Only ids 7 and 13 are handled, here and in the notice, fixed-field and version helpers. Any
     * other section is left unchanged.
     */
    private fun setOptOutFields(section: UsStateSection, value: Int) {
        when (section.sectionId) {
            7 -> {
                section.setFieldValue("SaleOptOut", value)
                section.setFieldValue("SharingOptOut", value)
                section.setFieldValue("TargetedAdvertisingOptOut", value)
            }
            13 -> {
                section.setFieldValue("SaleOptOut", value)
                section.setFieldValue("TargetedAdvertisingOptOut", value)
            }
        }
    }

    private fun setNoticeFields(section: UsStateSection, value: Int) {
        when (section.sectionId) {
            7 -> {
                section.setFieldValue("SharingNotice", value)
                section.setFieldValue("SaleOptOutNotice", value)
                section.setFieldValue("SharingOptOutNotice", value)
                section.setFieldValue("TargetedAdvertisingOptOutNotice", value)
                // The two sensitive-data notices are always 0, whatever value is passed.
                section.setFieldValue("SensitiveDataProcessingOptOutNotice", 0)
                section.setFieldValue("SensitiveDataLimitUseNotice", 0)
            }
            13 -> {
                section.setFieldValue("ProcessingNotice", value)
                section.setFieldValue("SaleOptOutNotice", value)
                section.setFieldValue("TargetedAdvertisingOptOutNotice", value)
            }
        }
    }

    /**
     * Zero-filled lists: usnat gets 16 sensitive-data entries and usfl gets 8. Both get 3
     * known-child entries.
     */
    private fun applyFixedFields(section: UsStateSection) {
        when (section.sectionId) {
            7 -> {
                section.setFieldValue("SensitiveDataProcessing", List(16) { 0 })
                section.setFieldValue("KnownChildSensitiveDataConsents", List(3) { 0 })
                section.setFieldValue("PersonalDataConsents", 0)
            }
            13 -> {
                section.setFieldValue("SensitiveDataProcessing", List(8) { 0 })
                section.setFieldValue("KnownChildSensitiveDataConsents", List(3) { 0 })
                section.setFieldValue("AdditionalDataProcessingConsent", 0)
            }
        }
    }

    private fun applyVersion(section: UsStateSection) {
        when (section.sectionId) {
            7 -> section.setFieldValue("Version", 2)
            13 -> section.setFieldValue("Version", 1)
        }
    }

    /**
     * The gpc flag is always written, so passing false clears a previously set flag.
     */
    private fun applyGpc(section: UsStateSection, gpcActive: Boolean) {
        section.setGpc(gpcActive, true)
        if (gpcActive) {
            applyGpcPrecedence(section)
        }
    }

    /**
     * Only a SaleOptOut of exactly 2 becomes 1. A value of 0 or 1, a missing value or a non-Int
     * value is left as it is.
     */
    private fun applyGpcPrecedence(section: UsStateSection) {
        if (!section.gpc) return

        val saleOptOut = section.getFieldValue("SaleOptOut") as? Int
        if (saleOptOut != 2) return

        section.setFieldValue("SaleOptOut", 1)
    }

    /**
     * A stored section that matches the location only has its MSPA flags and GPC refreshed.
     * Otherwise it is replaced by a section for the new location that carries over its opt-out
     * choices.
     */
    internal fun migrateIfNeeded(
        currentLocation: UsercentricsLocation,
        storedSectionIds: List<Int>,
        ccpaSettings: CCPASettings?,
        gpcActive: Boolean
    ) {
        val hasUsNat = storedSectionIds.contains(7)
        val hasUsFl = storedSectionIds.contains(13)
        val isInFlorida = currentLocation.isInFlorida
        val isInUS = currentLocation.isInUS

        if (!isInUS) {
            gppInstance.clear()
            return
        }

        // Stored [13] outside Florida moves to usnat, and stored [7] in Florida moves to usfl.
        // Stored [7, 13] in Florida stays, with section 13 refreshed, while stored [7, 13] outside
        // Florida migrates.
        val needsMigration = (hasUsFl && !isInFlorida) || (hasUsNat && !hasUsFl && isInFlorida)

        if (!needsMigration) {
            val model = gppInstance.getGppModel() ?: return
            val currentSectionId = if (hasUsFl) 13 else 7
            val section = model.getSection(currentSectionId) as? UsStateSection ?: return

            applyMspaFlags(section, ccpaSettings)
            applyGpc(section, gpcActive)
            gppInstance.save()
            return
        }

        val currentModel = gppInstance.getGppModel() ?: return
        val currentSectionId = if (hasUsFl) 13 else 7
        val currentSection = currentModel.getSection(currentSectionId) as? UsStateSection ?: return

        // Values are read before clear() drops the model. A missing or non-Int field becomes 0.
        val saleOptOut = currentSection.getFieldValue("SaleOptOut") as? Int ?: 0
        val targetedAdOptOut = currentSection.getFieldValue("TargetedAdvertisingOptOut") as? Int ?: 0
        val gpcValue = currentSection.gpc

        gppInstance.clear()

        val newSection = createSectionForLocation(currentLocation)
        applyMspaConfiguration(newSection, ccpaSettings)

        // In service provider mode (1), the carried values are discarded and the new opt-outs stay
        // 0.
        val mspaMode = newSection.getFieldValue("MspaServiceProviderMode") as? Int
        if (mspaMode != 1) {
            newSection.setFieldValue("SaleOptOut", saleOptOut)
            newSection.setFieldValue("TargetedAdvertisingOptOut", targetedAdOptOut)

            // usfl has no SharingOptOut, so a move to usnat fills it from the sale opt-out:
            // SaleOptOut 1 gives SharingOptOut 1.
            if (newSection.sectionId == 7 && hasUsFl) {
                newSection.setFieldValue("SharingOptOut", saleOptOut)
            }
        }

        // GPC stays set if either the stored section or the current signal had it.
        applyGpc(newSection, gpcValue || gpcActive)
        gppInstance.save()

        logger.debug("GPP: Migrated from section $currentSectionId to ${newSection.sectionId}")
    }
}
