package com.usercentrics.sdk.mediation.data

import kotlinx.serialization.Serializable

/**
 * The four consent types of Google's consent mode, as Firebase takes them.
 */
@Serializable
data class MediationGranularConsent(
    val adStorage: Boolean,
    val adPersonalization: Boolean,
    val adUserData: Boolean,
    val analyticsStorage: Boolean
)
