package com.usercentrics.sdk.models.settings

/**
 * The state of one TCF toggle (consent or legitimate interest) in the predefined UI.
 */
class TCFHolder(
    val consentValue: Boolean
)
