/*
 * Converts a consent string object's vendor map to and from a serializable form, storing each
 * vendor as a positional list of vendor id, legitimate interest, consent and special purpose ids,
 * plus a timestamp. create flattens the map and toConsentStringObject rebuilds it by reading those
 * positions back.
 */
package com.usercentrics.sdk.v2.consent.data

import com.usercentrics.sdk.services.deviceStorage.models.StorageVendor
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class ConsentStringObjectDto(
    @SerialName("timestamp")
    val timestampInMillis: Long,
    val vendors: List<List<@Serializable(with = MetaVendorEntrySerializer::class) Any>>
) {
    companion object {
        fun create(timestampInMillis: Long, consentStringObject: ConsentStringObject?): ConsentStringObjectDto? {
            // A null input yields no DTO.
            if (consentStringObject == null) return null

            val vendors = consentStringObject.tcfVendorsDisclosedMap.map {
                listOf(
                    it.key,
                    it.value.legitimateInterestPurposeIds,
                    it.value.consentPurposeIds,
                    it.value.specialPurposeIds
                )
            }
            return ConsentStringObjectDto(
                timestampInMillis = timestampInMillis,
                vendors = vendors
            )
        }
    }

    internal fun toConsentStringObject(consentString: String?): ConsentStringObject? {
        // A null or blank string yields null, whatever vendors hold.
        if (consentString.isNullOrBlank()) return null

        // Any short entry or failed cast empties the whole map, but the string is still returned;
        // duplicate ids keep the last entry.
        val vendors: Map<Int, StorageVendor> = runCatching {
            vendors.associate {
                val vendorId = it[0] as Int
                val legitimateInterestPurposeIds = it[1] as List<Int>
                val consentPurposeIds = it[2] as List<Int>
                val specialPurposeIds = it[3] as List<Int>

                vendorId to StorageVendor(
                    legitimateInterestPurposeIds = legitimateInterestPurposeIds,
                    consentPurposeIds = consentPurposeIds,
                    specialPurposeIds = specialPurposeIds
                )
            }
        }.getOrElse { emptyMap() } // Return empty map in case of error

        return ConsentStringObject(
            consentString = consentString,
            tcfVendorsDisclosedMap = vendors
        )
    }
}
