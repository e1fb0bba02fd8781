/*
 * Holds a serializable copy of a TCF special feature, built by the secondary constructor from a
 * TCFSpecialFeature, with consent and stackId stored as strings.
 */
package com.usercentrics.sdk.unreal.data

import com.usercentrics.sdk.services.tcf.interfaces.TCFSpecialFeature
import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization builds the serializer from the primary constructor properties, so the
 * string fields are what get encoded.
 */
@Serializable
data class UnrealTCFSpecialFeature(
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
     * Copies each field directly; consent and stackId go through toString(), so their stored text
     * follows their own types' toString output.
     */
    constructor(specialFeature: TCFSpecialFeature) : this(
        purposeDescription = specialFeature.purposeDescription,
        illustrations = specialFeature.illustrations,
        id = specialFeature.id,
        name = specialFeature.name,
        isPartOfASelectedStack = specialFeature.isPartOfASelectedStack,
        showConsentToggle = specialFeature.showConsentToggle,
        _consent = specialFeature.consent.toString(),
        _stackId = specialFeature.stackId.toString()
    )
}
