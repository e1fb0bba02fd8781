package com.usercentrics.sdk.models.ccpa

/**
 * The US Privacy (CCPA) signal: its parts and the encoded string. A null flag is not applicable.
 */
data class CCPAData(
    val version: Int,
    val noticeGiven: Boolean?,
    val optedOut: Boolean?,
    val lspact: Boolean?,
    val uspString: String,
)
