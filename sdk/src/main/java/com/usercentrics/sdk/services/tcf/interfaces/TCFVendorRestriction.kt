/*
 * Pairs a purpose id with a restriction type; the type's serializer comes from the serializers
 * module at runtime, through @Contextual.
 */
package com.usercentrics.sdk.services.tcf.interfaces

import com.usercentrics.tcf.core.model.RestrictionType
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class TCFVendorRestriction(
    val purposeId: Int,
    @Contextual val restrictionType: RestrictionType
)
