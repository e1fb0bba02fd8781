/*
 * Describes the Florida section, ID 13 named "usfl", as twelve field definitions that override the
 * UsStateSection base class. Construction fills defaults through initializeDefaults, and the
 * companion decode builds a fresh instance and then applies decodeWithGpc to the given string.
 */
package com.usercentrics.gpp.core.sections

import com.usercentrics.gpp.core.model.FieldDefinition
import com.usercentrics.gpp.core.model.FieldType

/**
 * US-FL (Florida) Section Implementation
 * 
 * Implements Section ID 13 for Florida-specific privacy data collection.
 */
class UsFlSection : UsStateSection() {
    
    override val sectionId: Int = 13
    override val sectionName: String = "usfl"
    /**
     * Each INT_ARRAY entry takes a fourth argument with a default list of that many zeros: eight
     * for SensitiveDataProcessing and three for KnownChildSensitiveDataConsents.
     */
    override val coreFieldDefinitions: List<FieldDefinition> = listOf(
        FieldDefinition("Version", FieldType.INT, 6, defaultValue = 1),
        FieldDefinition("ProcessingNotice", FieldType.INT, 2, defaultValue = 0),
        FieldDefinition("SaleOptOutNotice", FieldType.INT, 2, defaultValue = 0),
        FieldDefinition("TargetedAdvertisingOptOutNotice", FieldType.INT, 2, defaultValue = 0),
        FieldDefinition("SaleOptOut", FieldType.INT, 2, defaultValue = 0),
        FieldDefinition("TargetedAdvertisingOptOut", FieldType.INT, 2, defaultValue = 0),
        FieldDefinition("SensitiveDataProcessing", FieldType.INT_ARRAY, 2, 8, defaultValue = List(8) { 0 }),
        FieldDefinition("KnownChildSensitiveDataConsents", FieldType.INT_ARRAY, 2, 3, defaultValue = List(3) { 0 }),
        FieldDefinition("AdditionalDataProcessingConsent", FieldType.INT, 2, defaultValue = 0),
        
        // MSPA fields
        FieldDefinition("MspaCoveredTransaction", FieldType.INT, 2, defaultValue = 0),
        FieldDefinition("MspaOptOutOptionMode", FieldType.INT, 2, defaultValue = 0),
        FieldDefinition("MspaServiceProviderMode", FieldType.INT, 2, defaultValue = 0)
    )

    /**
     * Keep this block below the property declarations, because Kotlin runs initializers and init
     * blocks in source order, so coreFieldDefinitions is set before initializeDefaults reads it.
     */
    init {
        initializeDefaults()
    }
    
    companion object {
        /**
         * Decodes a US-FL section from an encoded string
         */
        fun decode(encodedString: String): UsFlSection {
            // The init block has already set defaults before decodeWithGpc runs on the new
            // instance.
            return UsFlSection().apply {
                decodeWithGpc(encodedString)
            }
        }
    }
}
