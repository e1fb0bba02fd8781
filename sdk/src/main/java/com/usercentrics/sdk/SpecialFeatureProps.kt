/*
 * Pairs a special feature with a single checked flag and no legitimate-interest flag.
 */
package com.usercentrics.sdk

import com.usercentrics.sdk.services.tcf.interfaces.TCFSpecialFeature

internal data class SpecialFeatureProps(
    val checked: Boolean,
    val specialFeature: TCFSpecialFeature,
)
