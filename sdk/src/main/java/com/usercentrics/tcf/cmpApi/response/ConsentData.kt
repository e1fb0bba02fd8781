package com.usercentrics.tcf.cmpApi.response

/**
 * Representation of ConsentData.
 * `consents` and `legitimateInterests` are each either a string or a map of ids to booleans.
 */
data class ConsentData(
    var consents: BooleanVectorOrString,
    var legitimateInterests: BooleanVectorOrString
)
