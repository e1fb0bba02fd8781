package com.usercentrics.gpp.core.model

/**
 * For INT_ARRAY fields the default list has exactly arraySize entries.
 */
data class FieldDefinition(
    val name: String,
    val type: FieldType,
    val bits: Int,
    val arraySize: Int = 1,
    val defaultValue: Any
)
