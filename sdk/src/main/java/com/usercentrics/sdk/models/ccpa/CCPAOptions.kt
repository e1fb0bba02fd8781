/*
 * Holds CCPA options, all five nullable and defaulting to null, so callers can pass any subset by
 * name.
 */
package com.usercentrics.sdk.models.ccpa

import com.usercentrics.sdk.v2.settings.data.CCPARegion

class CCPAOptions(
    val isEnabled: Boolean? = null,
    val displayCmpOnlyToRegionUsers: CCPARegion? = null,
    val showCmpOnFirstTimeVisit: Boolean? = null,
    val reshowCmpInDays: Int? = null,
    val iabLspaAgreementExists: Boolean? = null
)
