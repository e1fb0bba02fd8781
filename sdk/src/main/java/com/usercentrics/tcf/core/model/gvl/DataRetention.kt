/*
 * Serializable retention record; stdRetention is optional and becomes null when absent.
 */
package com.usercentrics.tcf.core.model.gvl

import kotlinx.serialization.Serializable

@Serializable
public data class DataRetention(
    val stdRetention: Int? = null,
    val purposes: RetentionPeriod,
    val specialPurposes: RetentionPeriod
)
