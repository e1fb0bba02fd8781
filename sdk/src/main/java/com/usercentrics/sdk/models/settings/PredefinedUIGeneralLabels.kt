package com.usercentrics.sdk.models.settings

/**
 * Labels shared by every layer of the predefined UI.
 */
data class PredefinedUIGeneralLabels(
    val controllerId: String,
    val readMore: String,
    val consent: String,
    val details: String,
    val date: String,
    val decision: String,
    val history: String,
    val yes: String,
    val no: String,
    val close: String
)
