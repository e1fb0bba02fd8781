/*
 * Describes the Virginia US state privacy section as a subclass of UsStateSection, giving its
 * section id, its name and an ordered list of core field definitions. The list holds eleven
 * definitions: ten single integers and one eight-element integer array. Construction fills
 * defaults from that list through initializeDefaults. The companion decode builds a fresh instance
 * and passes the encoded string to the inherited decodeWithGpc.
 */
package com.usercentrics.gpp.core.sections

import com.usercentrics.gpp.core.model.FieldDefinition
import com.usercentrics.gpp.core.model.FieldType

/**
 * Virginia US Privacy Section (SectionId 9)
 */
class UsVaSection : UsStateSection() {

    override val sectionId: Int = 9
    override val sectionName: String = "usva"

    /**
     * VA core field definitions
     */
    override val coreFieldDefinitions: List<FieldDefinition> = listOf(
        // Fixed Integer fields
        FieldDefinition(
            name = "Version",
            type = FieldType.INT,
            bits = 6,
            defaultValue = 1
        ),
        FieldDefinition(
            name = "SharingNotice",
            type = FieldType.INT,
            bits = 2,
            defaultValue = 0
        ),
        FieldDefinition(
            name = "SaleOptOutNotice",
            type = FieldType.INT,
            bits = 2,
            defaultValue = 0
        ),
        FieldDefinition(
            name = "TargetedAdvertisingOptOutNotice",
            type = FieldType.INT,
            bits = 2,
            defaultValue = 0
        ),
        FieldDefinition(
            name = "SaleOptOut",
            type = FieldType.INT,
            bits = 2,
            defaultValue = 0
        ),
        FieldDefinition(
            name = "TargetedAdvertisingOptOut",
            type = FieldType.INT,
            bits = 2,
            defaultValue = 0
        ),

        // Sensitive Data Processing Array (8 fields, 2 bits each)
        FieldDefinition(
            name = "SensitiveDataProcessing",
            type = FieldType.INT_ARRAY,
            bits = 2,
            arraySize = 8,
            defaultValue = List(8) { 0 }
        ),

        FieldDefinition(
            name = "KnownChildSensitiveDataConsents",
            type = FieldType.INT,
            bits = 2,
            defaultValue = 0
        ),
        FieldDefinition(
            name = "MspaCoveredTransaction",
            type = FieldType.INT,
            bits = 2,
            defaultValue = 0
        ),
        FieldDefinition(
            name = "MspaOptOutOptionMode",
            type = FieldType.INT,
            bits = 2,
            defaultValue = 0
        ),
        FieldDefinition(
            name = "MspaServiceProviderMode",
            type = FieldType.INT,
            bits = 2,
            defaultValue = 0
        )
    )

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so
     * coreFieldDefinitions is already set when this runs; moving the block above that property
     * would leave the list null during initializeDefaults. Widths add to 40 bits: 6 for Version, 2
     * for each of nine single fields, and 8 times 2 for the array.
     */
    init {
        initializeDefaults()
    }

    companion object {
        /**
         * Decode a Virginia US Privacy string
         */
        fun decode(encodedString: String): UsVaSection {
            val section = UsVaSection()
            // The new instance already holds its default values from the init block before the
            // string is read.
            section.decodeWithGpc(encodedString)
            return section
        }
    }
}
