/*
 * Storage copy of UsercentricsConsentType with conversions both ways; its constant names are the
 * serialized form, so renaming one breaks decoding of stored records.
 */
package com.usercentrics.sdk.services.deviceStorage.models

import com.usercentrics.sdk.models.settings.UsercentricsConsentType
import kotlinx.serialization.Serializable

@Serializable
internal enum class StorageConsentType {
    EXPLICIT,
    IMPLICIT;

    fun toConsentType(): UsercentricsConsentType = when (this) {
        EXPLICIT -> UsercentricsConsentType.EXPLICIT
        IMPLICIT -> UsercentricsConsentType.IMPLICIT
    }

    companion object {
        fun fromConsentType(type: UsercentricsConsentType): StorageConsentType = when (type) {
            UsercentricsConsentType.EXPLICIT -> EXPLICIT
            UsercentricsConsentType.IMPLICIT -> IMPLICIT
        }
    }
}
