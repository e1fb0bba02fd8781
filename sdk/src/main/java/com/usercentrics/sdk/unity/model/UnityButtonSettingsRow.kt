/*
 * One row of banner buttons from Unity; a missing buttons field decodes as an empty list.
 */
package com.usercentrics.sdk.unity.model

import kotlinx.serialization.Serializable

@Serializable
data class UnityButtonSettingsRow(
    val buttons: List<UnityButtonSettings> = listOf(),
)
