/*
 * Serializable save payload where only dataTransferObject is required and the other fields default
 * to null.
 */
package com.usercentrics.sdk.v2.consent.data

import kotlinx.serialization.Serializable

@Serializable
internal data class SaveConsentsData(
    val dataTransferObject: DataTransferObject,
    val consentStringObject: ConsentStringObject? = null,
    val acString: String? = null,
) {
    /**
     * Has no backing field, so it is read from dataTransferObject and never serialized.
     */
    val timestampInSeconds get() = dataTransferObject.timestampInSeconds
}
