package com.usercentrics.sdk.services.deviceStorage.models

import kotlinx.serialization.Serializable

/**
 * Per vendor, the purpose ids disclosed when the TC string was saved.
 */
@Serializable
data class StorageVendor(
    val legitimateInterestPurposeIds: List<Int> = emptyList(),
    val consentPurposeIds: List<Int> = emptyList(),
    val specialPurposeIds: List<Int> = emptyList()
)
