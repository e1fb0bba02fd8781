/*
 * Raised when a value cannot be written into a GPP string.
 */
package com.usercentrics.gpp.core.errors

class GppEncodingError(message: String) : Exception(message)
