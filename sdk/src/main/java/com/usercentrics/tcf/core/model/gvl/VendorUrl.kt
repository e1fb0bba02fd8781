/*
 * Per-language vendor policy links; either URL may be absent.
 */
package com.usercentrics.tcf.core.model.gvl

import kotlinx.serialization.Serializable

@Serializable
data class VendorUrl(
    val langId: String,
    val privacy: String? = null,
    val legIntClaim: String? = null
)
