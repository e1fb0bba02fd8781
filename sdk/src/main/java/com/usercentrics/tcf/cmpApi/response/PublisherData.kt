package com.usercentrics.tcf.cmpApi.response

/**
 * Standard and custom purposes each keep separate consent and legitimate-interest values.
 */
data class PublisherData(
    /**
     * publisher consent vector
     */
    var consents: BooleanVectorOrString,
    /**
     * publisher li vector
     */
    var legitimateInterests: BooleanVectorOrString,
    /**
     * publisher custom purposes: consents and legitimate interests
     */
    var customPurpose: ConsentData,
    var restrictions: Restrictions
)
