/*
 * Builds a TCF response snapshot from the shared CmpApiModel state when the object is constructed.
 * When GDPR applies, the constructor copies flags, the TC string and the publisher country code
 * from the current TCModel. It turns each consent vector into an id-to-boolean map through
 * createVectorField, and publisher restrictions into a nested map through createRestrictions. Both
 * helpers are open and run during init, so an override must not read the subclass's own fields,
 * which are still uninitialized. When GDPR does not apply, the lateinit fields stay unset and
 * reading them throws.
 */
package com.usercentrics.tcf.cmpApi.response

import com.usercentrics.tcf.cmpApi.CmpApiModel
import com.usercentrics.tcf.cmpApi.CmpStatus
import com.usercentrics.tcf.cmpApi.EventStatus
import com.usercentrics.tcf.core.TCModel
import com.usercentrics.tcf.core.model.PurposeRestrictionVector
import com.usercentrics.tcf.core.model.RestrictionType
import com.usercentrics.tcf.core.model.Vector

open class TCData(
    vendorIds: List<Int>?,
    val listenerId: Int? = null
) : Response() {

    val eventStatus: EventStatus? = CmpApiModel.eventStatus.get()
    val cmpStatus: CmpStatus = CmpApiModel.cmpStatus.get()

    var isServiceSpecific: Boolean = false
    var useNonStandardStacks: Boolean = false
    var purposeOneTreatment: Boolean = false
    lateinit var tcString: String
    lateinit var publisherCC: String

    var outOfBand: OutOfBand? = null

    lateinit var purpose: ConsentData
    lateinit var vendor: ConsentData
    lateinit var specialFeatureOptins: BooleanVectorOrString
    lateinit var publisher: PublisherData

    init {
        // gdprApplies must be set before construction; a null value makes the !! throw.
        if (CmpApiModel.gdprApplies.get()!!) {
            // The cast assumes the shared model holds a TCModel; any other value throws.
            val tcModel: TCModel = CmpApiModel.tcModel.get() as TCModel
            // A missing TC string becomes an empty string rather than an error.
            tcString = CmpApiModel.tcString.get() ?: ""
            isServiceSpecific = tcModel.isServiceSpecific
            useNonStandardStacks = tcModel.useNonStandardStacks
            purposeOneTreatment = tcModel.purposeOneTreatment
            publisherCC = tcModel.publisherCountryCode
            // Out-of-band and vendor maps are filtered by vendorIds when given, while purpose,
            // special feature and publisher maps always cover the whole vector.
            outOfBand = OutOfBand(
                createVectorField(tcModel.vendorsAllowed, vendorIds),
                createVectorField(tcModel.vendorsDisclosed, vendorIds)
            )
            purpose = ConsentData(
                createVectorField(tcModel.purposeConsents),
                createVectorField(tcModel.purposeLegitimateInterests)
            )
            vendor = ConsentData(
                createVectorField(tcModel.vendorConsents, vendorIds),
                createVectorField(tcModel.vendorLegitimateInterests, vendorIds)
            )
            specialFeatureOptins = createVectorField(tcModel.specialFeatureOptins)
            publisher = PublisherData(
                createVectorField(tcModel.publisherConsents),
                createVectorField(tcModel.publisherLegitimateInterests),
                ConsentData(
                    createVectorField(tcModel.publisherCustomConsents),
                    createVectorField(tcModel.publisherCustomLegitimateInterests)
                ),
                createRestrictions(tcModel.publisherRestrictions.get())
            )
        }
    }

    // With ids given, only those ids are reported; otherwise every entry of the vector is.
    protected open fun createVectorField(vector: Vector, ids: List<Int>? = null): BooleanVectorOrString {
        val mapStringBool: MutableMap<String, Boolean> = mutableMapOf()
        // With ids [2, 5] and only 5 present in the vector, the result is {"2": false, "5": true},
        // so requested ids that are absent still appear.
        return if (ids != null) {
            for (id in ids) {
                mapStringBool[id.toString()] = vector.has(id)
            }
            BooleanVectorOrString.MapStringBool(mapStringBool)
        } else {
            for (idBoolTuple in vector) {
                mapStringBool[idBoolTuple.first.toString()] = idBoolTuple.second
            }
            BooleanVectorOrString.MapStringBool(mapStringBool)
        }
    }

    // Builds purpose id -> (vendor id -> restriction type).
    protected open fun createRestrictions(purpRestrictions: PurposeRestrictionVector): Restrictions {

        val result: MutableMap<String, MutableMap<String, RestrictionType>> = mutableMapOf()

        // With no restrictions, an empty map is returned without scanning vendors.
        if (purpRestrictions.numRestrictions > 0) {
            // Every vendor id up to maxVendorId is queried, so the cost follows the highest vendor
            // id, not the number of restrictions.
            for (vendorId in 1..purpRestrictions.maxVendorId) {
                val strVendorId: String = vendorId.toString()
                for (restriction in purpRestrictions.getRestrictions(vendorId)) {
                    val strPurpId: String = restriction.purposeId.toString()
                    val internalMap: MutableMap<String, RestrictionType> =
                        (result[strPurpId] ?: mutableMapOf()).toMutableMap()
                    // For example, vendor 3 restricted on purpose 2 yields {"2": {"3": type}}; a
                    // later restriction for the same pair replaces the earlier type.
                    internalMap[strVendorId] = restriction.restrictionType
                    result[strPurpId] = internalMap
                }
            }
        }
        return Restrictions.MapOfMap(result)
    }
}
