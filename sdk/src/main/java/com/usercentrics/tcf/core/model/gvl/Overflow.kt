/*
 * Serializable data holder carrying one integer field, httpGetLimit, for kotlinx.serialization.
 */
package com.usercentrics.tcf.core.model.gvl

import kotlinx.serialization.Serializable

@Serializable
data class Overflow(
    val httpGetLimit: Int,
)
