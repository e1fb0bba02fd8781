/*
 * Bundles the active variant, published apps, user location and optional services, legal basis
 * entries and categories into one value that kotlinx.serialization can encode and decode.
 */
package com.usercentrics.sdk.unity.data

import com.usercentrics.sdk.models.common.UsercentricsVariant
import com.usercentrics.sdk.v2.location.data.UsercentricsLocation
import com.usercentrics.sdk.v2.settings.data.PublishedApp
import com.usercentrics.sdk.v2.settings.data.UsercentricsCategory
import com.usercentrics.sdk.v2.settings.data.UsercentricsService
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * The active variant is contextual, so the serializer module in use must supply its serializer;
 * the last three lists default to null and may be omitted when constructing or decoding.
 */
@Serializable
data class UnityCmpData (
    @Contextual val activeVariant: UsercentricsVariant,
    val publishedApps: List<PublishedApp>?,
    val userLocation: UsercentricsLocation,
    val services: List<UsercentricsService>? = null,
    val legalBasis: List<UnityLegalBasisEntry>? = null,
    val categories: List<UsercentricsCategory>? = null
)
