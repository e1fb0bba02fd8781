/*
 * Immutable value carrying one string, data, with generated equality and copy.
 */
package com.usercentrics.sdk.services.gpp

data class GppSectionChangePayload(
    val data: String
)
