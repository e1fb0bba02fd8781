/*
 * A serializable copy of a TCF DataRetention for Unreal. The secondary constructor copies both
 * retention periods and passes stdRetention on as its toString text.
 */
package com.usercentrics.sdk.unreal.data

import com.usercentrics.tcf.core.model.gvl.DataRetention
import com.usercentrics.tcf.core.model.gvl.RetentionPeriod
import kotlinx.serialization.Serializable

@Serializable
data class UnrealDataRetention(
    val purposes: RetentionPeriod,
    val specialPurposes: RetentionPeriod,
    val _stdRetention: String? = null,
) {
    constructor(dataRetention: DataRetention) : this(
        purposes = dataRetention.purposes,
        specialPurposes = dataRetention.specialPurposes,
        _stdRetention = dataRetention.stdRetention.toString(),
    )
}
