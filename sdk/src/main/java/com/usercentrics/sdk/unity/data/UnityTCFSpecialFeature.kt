/*
 * Flattens a TCF special feature into a serializable data class whose secondary constructor copies
 * each field in order, turning consent and stack id into text.
 */
package com.usercentrics.sdk.unity.data

import com.usercentrics.sdk.services.tcf.interfaces.TCFSpecialFeature
import kotlinx.serialization.Serializable

@Serializable
data class UnityTCFSpecialFeature(
    val purposeDescription: String,
    val illustrations: List<String>,
    val id: Int,
    val name: String,
    val isPartOfASelectedStack: Boolean,
    val showConsentToggle: Boolean,
    val _consent: String,
    val _stackId: String,
) {

    /**
     * Arguments must follow the primary constructor's order; consent and stackId become strings
     * via toString, whatever values they hold.
     */
    constructor(specialFeature: TCFSpecialFeature) : this(
        specialFeature.purposeDescription,
        specialFeature.illustrations,
        specialFeature.id,
        specialFeature.name,
        specialFeature.isPartOfASelectedStack,
        specialFeature.showConsentToggle,
        specialFeature.consent.toString(),
        specialFeature.stackId.toString(),
    )
}
