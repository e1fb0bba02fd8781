/*
 * Bundles mediation input: the dps booleans by key, an optional TCF payload, an optional CCPA
 * opt-out, and the variant.
 */
package com.usercentrics.sdk.mediation.data

import com.usercentrics.sdk.models.common.UsercentricsVariant

internal data class ConsentMediationPayload(
    val dps: Map<String, Boolean>,
    val tcf: TCFConsentPayload?,
    val ccpaOptedOut: Boolean?,
    val variant: UsercentricsVariant
)
