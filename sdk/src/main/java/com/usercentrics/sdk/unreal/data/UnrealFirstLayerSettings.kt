/*
 * Groups eleven nullable text fields, such as titles, labels and button captions, into one value
 * that kotlinx.serialization can encode and decode.
 */
package com.usercentrics.sdk.unreal.data

import kotlinx.serialization.Serializable

/**
 * None of the fields has a default value, so decoding with default settings needs every key
 * present, though any of them may be null.
 */
@Serializable
data class UnrealFirstLayerSettings(
    val title: String?,
    val description: String?,
    val additionalInfo: String?,
    val resurfaceNote: String?,
    val vendorListLinkTitle: String?,
    val manageSettingsLinkTitle: String?,
    val purposesLabel: String?,
    val featuresLabel: String?,
    val acceptAllButton: String?,
    val denyAllButton: String?,
    val saveButton: String?
)
