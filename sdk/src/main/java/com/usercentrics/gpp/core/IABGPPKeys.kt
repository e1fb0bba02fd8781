/*
 * Names the storage keys for GPP header values and section strings, and holds the version and the
 * known section ids.
 */
package com.usercentrics.gpp.core

enum class IABGPPKeys(val key: String) {
  HDR_VERSION("IABGPP_HDR_Version"),
  HDR_GPP_STRING("IABGPP_HDR_GppString"),
  HDR_SECTIONS("IABGPP_HDR_Sections"),
  GPP_SID("IABGPP_GppSID");

  companion object {
    const val GPP_VERSION = "1.1"
    val KNOWN_SECTION_IDS = listOf(7, 13)
    /**
     * For example, section 7 gives IABGPP_7_String.
     */
    fun sectionStringKey(sectionId: Int) = "IABGPP_${sectionId}_String"
  }
}
