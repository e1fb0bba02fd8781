/*
 * Serializable pair of a settings id and close-button flag.
 */
package com.usercentrics.sdk.unity

import kotlinx.serialization.Serializable

/**
 * Both fields are required when decoding.
 */
@Serializable
data class UnityUserOptions(
    val settingsId: String,
    val showCloseButton: Boolean
)
