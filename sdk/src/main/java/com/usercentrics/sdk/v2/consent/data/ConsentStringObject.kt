package com.usercentrics.sdk.v2.consent.data

import com.usercentrics.sdk.services.deviceStorage.models.StorageVendor
import kotlinx.serialization.Serializable

/**
 * A TC string with the purposes each vendor had disclosed when it was made.
 */
@Serializable
internal data class ConsentStringObject(
    val consentString: String,
    val tcfVendorsDisclosedMap: Map<Int, StorageVendor> = emptyMap()
)
