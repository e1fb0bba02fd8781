/*
 * Key names shared by the device storage and its migrations; changing one orphans entries already
 * stored under the old name.
 */
package com.usercentrics.sdk.services.deviceStorage

/**
 * Keys of the SDK's own storage, plus the IAB keys it writes to the app's default storage.
 */
internal object StorageKeys {
    const val STORAGE_VERSION = "storage_version"
    const val SETTINGS = "settings"
    const val TCF = "tcf"
    const val CONSENTS_BUFFER = "consents_buffer"
    const val AB_TESTING_VARIANT = "ab_testing_variant"
    const val CONSENT_OR_PAY_SUBSCRIPTION_ACTIVE = "cop_subscription_active"

    const val IAB_US_PRIVACY_STRING = "IABUSPrivacy_String"
    const val IAB_TCF_TC_STRING = "IABTCF_TCString"
    /**
     * Matched as prefixes by clear, so any IABTCF_ or IABGPP_ key is removed.
     */
    val IAB_PREFIXES = listOf("IABTCF_", "IABGPP_")
}
