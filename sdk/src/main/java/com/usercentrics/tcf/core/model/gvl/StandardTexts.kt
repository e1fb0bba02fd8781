/*
 * Serializable holder for a single optional features text, which defaults to null when the input
 * omits it.
 */
package com.usercentrics.tcf.core.model.gvl

import kotlinx.serialization.Serializable

@Serializable
data class StandardTexts(
    val features: String? = null
)
