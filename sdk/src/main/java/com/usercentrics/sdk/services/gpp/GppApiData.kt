/*
 * Holds GPP API state as an immutable value; by default it describes a hidden, loaded CMP whose
 * signal is not ready, with an empty string and no sections.
 */
package com.usercentrics.sdk.services.gpp

import com.usercentrics.tcf.cmpApi.CmpStatus

data class GppApiData(
    val cmpId: Int = CMP_ID,
    val cmpDisplayStatus: CmpDisplayStatus = CmpDisplayStatus.HIDDEN,
    val cmpStatus: CmpStatus = CmpStatus.LOADED,
    val signalStatus: SignalStatus = SignalStatus.NOT_READY,
    val supportedAPIs: Map<Int, String> = SUPPORTED_APIS,
    val applicableSections: List<Int> = listOf(),
    val gppString: String = "",
    val parsedSections: Map<String, Map<String, Any>> = mapOf()
) {
    companion object {
        const val CMP_ID: Int = 5
        /**
         * Keys are section ids and values are section names; only two sections are listed.
         */
        val SUPPORTED_APIS: Map<Int, String> = mapOf(
            Pair(7, "usnat"),
            Pair(13, "usfl")
        )
    }
}
