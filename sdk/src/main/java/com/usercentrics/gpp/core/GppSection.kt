/*
 * A section exposes its id, its name and its named fields, which are read and set by name, and
 * encodes itself to a string.
 */
package com.usercentrics.gpp.core

import com.usercentrics.gpp.core.errors.GppEncodingError

interface GppSection {
  val sectionId: Int
  val sectionName: String
  val fieldNames: List<String>
  fun getFieldValue(fieldName: String): Any?
  fun setFieldValue(
    fieldName: String,
    value: Any,
  )
  @Throws(GppEncodingError::class)
  fun encode(): String
}
