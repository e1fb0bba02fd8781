/*
 * Decodes one GVL vendor entry. Every list defaults to empty and every optional field to null or
 * false, so JSON that omits them still decodes. The purpose and feature lists hold plain int ids,
 * while VendorList keys its maps by the id as a string. cookieMaxAgeSeconds is a Long rather than
 * an Int.
 */
package com.usercentrics.tcf.core.model.gvl

import kotlinx.serialization.Serializable

@Serializable
data class Vendor(
    val id: Int,
    val name: String,
    val purposes: List<Int> = emptyList(),
    val legIntPurposes: List<Int> = emptyList(),
    val flexiblePurposes: List<Int> = emptyList(),
    val specialPurposes: List<Int> = emptyList(),
    val features: List<Int> = emptyList(),
    val specialFeatures: List<Int> = emptyList(),
    val cookieMaxAgeSeconds: Long? = null,
    val usesCookies: Boolean = false,
    val cookieRefresh: Boolean? = null,
    val usesNonCookieAccess: Boolean = false,
    val deviceStorageDisclosureUrl: String? = null,
    val dataRetention: DataRetention? = null,
    val urls: List<VendorUrl> = emptyList(),
    val dataDeclaration: List<Int> = emptyList(),
    val overflow: Overflow? = null,
    val deletedDate: String? = null
)
