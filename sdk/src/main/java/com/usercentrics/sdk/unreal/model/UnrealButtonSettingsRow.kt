/*
 * Serializable button row; a missing buttons field decodes as an empty list.
 */
package com.usercentrics.sdk.unreal.model

import kotlinx.serialization.Serializable

@Serializable
data class UnrealButtonSettingsRow(
    val buttons: List<UnrealButtonSettings> = listOf(),
)
