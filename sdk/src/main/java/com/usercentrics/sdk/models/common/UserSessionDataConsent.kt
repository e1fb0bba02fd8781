/*
 * Serializable record of one consent decision on a template, including who made it and when.
 */
package com.usercentrics.sdk.models.common

import com.usercentrics.sdk.services.deviceStorage.models.StorageConsentType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The millisecond time field is serialized under the key timestamp.
 */
@Serializable
internal data class UserSessionDataConsent(
    val status: Boolean,
    val templateId: String,
    val updatedBy: StorageConsentType,
    @SerialName("timestamp")
    val timestampInMillis: Long
)
