/*
 * Holds one US state section's field values by name and converts them to and from GPP text, driven
 * entirely by coreFieldDefinitions: encode walks the list appending each field's bits, and
 * decodeWithGpc reads them back at the same running offset. setFieldValue normalizes what callers
 * pass into Ints or Int lists, leaving values it cannot convert for encode to reject. The GPC flag
 * lives outside the field map and appears in the output only while gpcSegmentIncluded is set.
 */
package com.usercentrics.gpp.core.sections

import com.usercentrics.gpp.core.GppSection
import com.usercentrics.gpp.core.encoder.GppBits
import com.usercentrics.gpp.core.errors.GppEncodingError
import com.usercentrics.gpp.core.model.FieldDefinition
import com.usercentrics.gpp.core.model.FieldType

/**
 * A US state section: the core fields in coreFieldDefinitions order, optionally followed by the
 * GPC subsection (".<SubsectionType 1><Gpc>"). Subclasses call initializeDefaults() in their init
 * block, after their overrides are set.
 */
abstract class UsStateSection : GppSection {

    abstract val coreFieldDefinitions: List<FieldDefinition>

    private val values = mutableMapOf<String, Any>()

    var gpc: Boolean = false
        private set
    var gpcSegmentIncluded: Boolean = false
        private set

    override val fieldNames: List<String>
        get() = coreFieldDefinitions.map { it.name }

    fun initializeDefaults() {
        values.clear()
        coreFieldDefinitions.forEach { values[it.name] = it.defaultValue }
        gpc = false
        gpcSegmentIncluded = false
    }

    fun setGpc(gpc: Boolean, gpcSegmentIncluded: Boolean) {
        this.gpc = gpc
        this.gpcSegmentIncluded = gpcSegmentIncluded
    }

    override fun getFieldValue(fieldName: String): Any? {
        // Null, not false, while the segment is not included, so callers can tell an absent
        // segment from a false one.
        if (fieldName == GPC_FIELD) return if (gpcSegmentIncluded) gpc else null
        return values[fieldName]
    }

    /**
     * Takes an Int (or a whole Double), a Boolean (true = 1, false = 2, the GPP yes/no values),
     * a numeric String, or for array fields a List or its JSON text ("[0,1,…]"). A value that does
     * not convert is kept as given and makes encode() fail.
     */
    override fun setFieldValue(fieldName: String, value: Any) {
        if (fieldName == GPC_FIELD) {
            // Any write of Gpc turns the segment on; false, 0 and 2 all store gpc as false.
            setGpc(value == true || toInt(value) == 1, true)
            return
        }
        val definition = coreFieldDefinitions.firstOrNull { it.name == fieldName }
            ?: throw IllegalArgumentException("Section $sectionName has no field $fieldName")
        // A failed conversion stores the raw value, e.g. 1.5 or "x", which encode then rejects
        // with GppEncodingError.
        values[fieldName] = when (definition.type) {
            FieldType.INT -> toInt(value)
            FieldType.INT_ARRAY -> toIntList(value)
        } ?: value
    }

    @Throws(GppEncodingError::class)
    override fun encode(): String {
        val bits = StringBuilder()
        for (definition in coreFieldDefinitions) {
            val value = values[definition.name]
            when (definition.type) {
                FieldType.INT -> GppBits.appendInt(bits, value as? Int ?: throw invalid(definition, value), definition.bits)
                FieldType.INT_ARRAY -> {
                    // Lists of the wrong length are rejected too, so "[]" for a 16-entry field
                    // fails here.
                    val list = (value as? List<*>)?.takeIf { it.size == definition.arraySize }
                        ?: throw invalid(definition, value)
                    list.forEach { GppBits.appendInt(bits, it as? Int ?: throw invalid(definition, value), definition.bits) }
                }
            }
        }
        val core = GppBits.toBase64Url(bits)
        if (!gpcSegmentIncluded) return core
        // Subsection type 1 in two bits, then the GPC bit: "011" pads to "YA" and "010" to "QA".
        return core + "." + GppBits.toBase64Url(if (gpc) "011" else "010")
    }

    fun decodeWithGpc(encodedString: String) {
        val parts = encodedString.split(".")
        // Only the first dot-separated part is core; a string too short for the definitions makes
        // readInt throw IllegalArgumentException.
        val core = GppBits.fromBase64Url(parts.first())
        var position = 0
        for (definition in coreFieldDefinitions) {
            values[definition.name] = when (definition.type) {
                FieldType.INT -> GppBits.readInt(core, position, definition.bits)
                FieldType.INT_ARRAY -> List(definition.arraySize) {
                    GppBits.readInt(core, position + it * definition.bits, definition.bits)
                }
            }
            // Array fields advance by bits times arraySize, e.g. 2 × 16 = 32 bits for
            // SensitiveDataProcessing.
            position += definition.bits * (if (definition.type == FieldType.INT_ARRAY) definition.arraySize else 1)
        }
        setGpc(gpc = false, gpcSegmentIncluded = false)
        for (part in parts.drop(1)) {
            val bits = GppBits.fromBase64Url(part)
            // Parts shorter than three bits or of another subsection type are skipped; if several
            // GPC parts appear, the last one wins.
            if (bits.length >= 3 && GppBits.readInt(bits, 0, 2) == 1) {
                setGpc(gpc = bits[2] == '1', gpcSegmentIncluded = true)
            }
        }
    }

    private fun invalid(definition: FieldDefinition, value: Any?) =
        GppEncodingError("Invalid value $value for $sectionName.${definition.name}")

    /**
     * Booleans map to the GPP yes/no values 1 and 2; other numbers count only when whole, so 2.0
     * becomes 2 and 2.5 null.
     */
    private fun toInt(value: Any?): Int? = when (value) {
        is Int -> value
        is Boolean -> if (value) 1 else 2
        is Number -> value.toDouble().takeIf { it % 1.0 == 0.0 }?.toInt()
        is String -> value.trim().toIntOrNull()
        else -> null
    }

    private fun toIntList(value: Any): List<Int>? {
        val items = when (value) {
            is List<*> -> value
            is String -> value.trim().removePrefix("[").removeSuffix("]").split(",").filter { it.isNotBlank() }
            else -> return null
        }
        return items.map { toInt(it) ?: return null }
    }

    companion object {
        const val GPC_FIELD = "Gpc"
    }
}
