/*
 * Holds the first layer's title, texts, link titles, labels and button captions as one
 * serializable value.
 */
package com.usercentrics.sdk.unity.data

import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization builds this type's serializer from the constructor properties, so renaming
 * one changes its serialized key.
 */
@Serializable
internal data class UnityFirstLayerSettings(
    val title: String,
    val description: String?,
    val additionalInfo: String?,
    val resurfaceNote: String?,
    val vendorListLinkTitle: String,
    val manageSettingsLinkTitle: String,
    val purposesLabel: String,
    val featuresLabel: String,
    val acceptAllButton: String,
    val denyAllButton: String,
    val saveButton: String
)
