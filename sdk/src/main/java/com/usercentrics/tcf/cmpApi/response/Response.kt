package com.usercentrics.tcf.cmpApi.response

import com.usercentrics.tcf.cmpApi.CmpApiModel

/**
 * Every field is read from CmpApiModel once, at construction, so a response reflects the state at
 * that moment.
 */
open class Response {
    /**
     * Unique CMP ID assigned by the IAB
     */
    open val cmpId: Int? = CmpApiModel.cmpId.get()

    /**
     * Version of the CMP.
     */
    open val cmpVersion: Int? = CmpApiModel.cmpVersion.get()

    /**
     * Version of the TCF Policy currently implemented.
     */
    open val tcfPolicyVersion: Int = CmpApiModel.tcfPolicyVersion.get()

    /**
     * Whether GDPR applies.
     * null for not set.
     */
    open val gdprApplies: Boolean? = CmpApiModel.gdprApplies.get()

}
