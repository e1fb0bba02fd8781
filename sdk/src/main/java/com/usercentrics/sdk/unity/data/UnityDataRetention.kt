/*
 * Gives a serializable copy of a DataRetention, carrying its two retention periods unchanged and
 * its standard retention as text.
 */
package com.usercentrics.sdk.unity.data

import com.usercentrics.tcf.core.model.gvl.DataRetention
import com.usercentrics.tcf.core.model.gvl.RetentionPeriod
import kotlinx.serialization.Serializable

@Serializable
data class UnityDataRetention(
    val purposes: RetentionPeriod,
    val specialPurposes: RetentionPeriod,
    val _stdRetention: String? = null,
) {
    /**
     * Unlike the primary constructor's null default, this path always sets _stdRetention to a
     * non-null string.
     */
    constructor(dataRetention: DataRetention) : this(
        purposes = dataRetention.purposes,
        specialPurposes = dataRetention.specialPurposes,
        _stdRetention = dataRetention.stdRetention.toString(),
    )
}
