/*
 * Describes the Utah section, ID 11 named "usut", as twelve field definitions that override the
 * UsStateSection base class. Unlike Florida, it has SharingNotice and
 * SensitiveDataProcessingOptOutNotice, and it lacks AdditionalDataProcessingConsent. Decoding
 * builds a defaulted instance and then applies decodeWithGpc.
 */
package com.usercentrics.gpp.core.sections

import com.usercentrics.gpp.core.model.FieldDefinition
import com.usercentrics.gpp.core.model.FieldType

/**
 * US-UT (Utah) Section Implementation
 * 
 * Implements Section ID 11 for Utah-specific privacy data collection.
 */
class UsUtSection : UsStateSection() {
    
    override val sectionId: Int = 11
    override val sectionName: String = "usut"
    override val coreFieldDefinitions: List<FieldDefinition> = listOf(
        FieldDefinition("Version", FieldType.INT, 6, defaultValue = 1),
        FieldDefinition("SharingNotice", FieldType.INT, 2, defaultValue = 0),
        FieldDefinition("SaleOptOutNotice", FieldType.INT, 2, defaultValue = 0),
        FieldDefinition("TargetedAdvertisingOptOutNotice", FieldType.INT, 2, defaultValue = 0),
        FieldDefinition("SensitiveDataProcessingOptOutNotice", FieldType.INT, 2, defaultValue = 0),
        FieldDefinition("SaleOptOut", FieldType.INT, 2, defaultValue = 0),
        FieldDefinition("TargetedAdvertisingOptOut", FieldType.INT, 2, defaultValue = 0),
        FieldDefinition("SensitiveDataProcessing", FieldType.INT_ARRAY, 2, 8, defaultValue = List(8) { 0 }),
        FieldDefinition("KnownChildSensitiveDataConsents", FieldType.INT, 2, defaultValue = 0),
        
        // MSPA fields
        FieldDefinition("MspaCoveredTransaction", FieldType.INT, 2, defaultValue = 0),
        FieldDefinition("MspaOptOutOptionMode", FieldType.INT, 2, defaultValue = 0),
        FieldDefinition("MspaServiceProviderMode", FieldType.INT, 2, defaultValue = 0)
    )

    /**
     * Must follow the property declarations, since Kotlin initializes in source order and
     * initializeDefaults needs coreFieldDefinitions already set.
     */
    init {
        initializeDefaults()
    }
    
    companion object {
        /**
         * Decodes a US-UT section from an encoded string
         */
        fun decode(encodedString: String): UsUtSection {
            // The new instance is defaulted by init before decodeWithGpc applies the string.
            return UsUtSection().apply {
                decodeWithGpc(encodedString)
            }
        }
    }
}
