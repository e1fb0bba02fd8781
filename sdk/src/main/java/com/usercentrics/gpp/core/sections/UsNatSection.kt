/*
 * Defines the US national GPP section as an ordered list of core fields with their bit widths and
 * defaults; UsStateSection does the encoding and decoding from that list. The order of the list is
 * the order of the bits: 6 version bits, then 2 bits per value, 16 values for sensitive data
 * processing and 3 for known-child consents, 70 bits in all, which encode to 12 characters.
 */
package com.usercentrics.gpp.core.sections

import com.usercentrics.gpp.core.model.FieldDefinition
import com.usercentrics.gpp.core.model.FieldType

/**
 * US national section (id 7), version 2: 70 core bits plus the GPC subsection.
 */
class UsNatSection : UsStateSection() {

    override val sectionId: Int = 7
    override val sectionName: String = "usnat"
    override val coreFieldDefinitions: List<FieldDefinition> = listOf(
        FieldDefinition("Version", FieldType.INT, 6, defaultValue = 2),
        FieldDefinition("SharingNotice", FieldType.INT, 2, defaultValue = 0),
        FieldDefinition("SaleOptOutNotice", FieldType.INT, 2, defaultValue = 0),
        FieldDefinition("SharingOptOutNotice", FieldType.INT, 2, defaultValue = 0),
        FieldDefinition("TargetedAdvertisingOptOutNotice", FieldType.INT, 2, defaultValue = 0),
        FieldDefinition("SensitiveDataProcessingOptOutNotice", FieldType.INT, 2, defaultValue = 0),
        FieldDefinition("SensitiveDataLimitUseNotice", FieldType.INT, 2, defaultValue = 0),
        FieldDefinition("SaleOptOut", FieldType.INT, 2, defaultValue = 0),
        FieldDefinition("SharingOptOut", FieldType.INT, 2, defaultValue = 0),
        FieldDefinition("TargetedAdvertisingOptOut", FieldType.INT, 2, defaultValue = 0),
        FieldDefinition("SensitiveDataProcessing", FieldType.INT_ARRAY, 2, 16, defaultValue = List(16) { 0 }),
        FieldDefinition("KnownChildSensitiveDataConsents", FieldType.INT_ARRAY, 2, 3, defaultValue = List(3) { 0 }),
        FieldDefinition("PersonalDataConsents", FieldType.INT, 2, defaultValue = 0),
        FieldDefinition("MspaCoveredTransaction", FieldType.INT, 2, defaultValue = 0),
        FieldDefinition("MspaOptOutOptionMode", FieldType.INT, 2, defaultValue = 0),
        FieldDefinition("MspaServiceProviderMode", FieldType.INT, 2, defaultValue = 0)
    )

    /**
     * Kotlin runs initializers in textual order, so this must stay below the overrides it reads.
     */
    init {
        initializeDefaults()
    }

    companion object {
        /**
         * Starts from the defaults and overwrites every core field from the text, so text without
         * a GPC part leaves gpc off.
         */
        fun decode(encodedString: String): UsNatSection {
            return UsNatSection().apply {
                decodeWithGpc(encodedString)
            }
        }
    }
}
