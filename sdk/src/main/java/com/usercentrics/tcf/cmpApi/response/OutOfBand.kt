package com.usercentrics.tcf.cmpApi.response

/**
 * Representation of OutOfBand.
 * `allowedVendors` holds the allowed vendors
 * `disclosedVendors` holds the disclosed vendors
 */

data class OutOfBand(
    var allowedVendors: BooleanVectorOrString,
    var disclosedVendors: BooleanVectorOrString
)
