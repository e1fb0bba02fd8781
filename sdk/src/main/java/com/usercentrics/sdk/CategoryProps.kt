/*
 * Pairs a category with its checked state and its services in one immutable data value.
 */
package com.usercentrics.sdk

import com.usercentrics.sdk.models.settings.LegacyService
import com.usercentrics.sdk.v2.settings.data.UsercentricsCategory

internal data class CategoryProps(
    val category: UsercentricsCategory,
    val checked: Boolean,
    val services: List<LegacyService>,
)
