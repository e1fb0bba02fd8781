/*
 * Picks the vendor list to return. It uses the saved TC model's GVL when the requested version
 * matches the saved one, or builds and initializes a GVL from a GVLData param, then hands that
 * GVL's currentVendorList to onFinish.
 */
package com.usercentrics.tcf.cmpApi.command

import com.usercentrics.sdk.v2.tcf.facade.TCFFacade
import com.usercentrics.tcf.cmpApi.CmpApiModel
import com.usercentrics.tcf.core.GVL

class GetVendorListCommand(
    callback: List<Any?>.() -> Unit,
    param: Any?,
    listenerId: Int?,
    next: (List<Any?>.() -> Unit)?,
    private val tcfFacade: TCFFacade
) : Command(callback, param, listenerId, next) {

    override fun getResponse(onFinish: CommandRespType.() -> Unit) {
        val savedTCModel = CmpApiModel.tcModel.get()

        val savedVendorListVersion = savedTCModel?.vendorListVersion

        lateinit var currentGvl: GVL

        /*
        uses the saved model's version when no version is requested
         */

        if (param == null) {
            // Overwrites param on this command, so later reads see the saved version; for example,
            // null becomes 5 when the saved model holds version 5.
            param = savedVendorListVersion
        }

        // A GVLData param never equals an Int version, so it always reaches the second branch.
        val isSavedVersionRequested = param == savedVendorListVersion

        // A matching version alone is not enough: without a saved GVL, control falls through.
        if (isSavedVersionRequested && savedTCModel?.gvl != null) {
            currentGvl = savedTCModel.gvl as GVL
        } else if (param is GVLData) {
            val data = param as GVLData
            currentGvl = GVL(
                tcfFacade,
                null,
                data.versionOrVendorList,
                data.lastUpdated,
                data.gvlSpecificationVersion,
                data.vendorListVersion,
                data.tcfPolicyVersion,
                data.vendors,
                data.features,
                data.purposes,
                data.specialFeatures,
                data.specialPurposes,
                data.stacks
            )
            currentGvl.initialize()
        }

        // Any other param leaves currentGvl unassigned; reading it here throws, and respond then
        // answers [null, false].
        onFinish(CommandRespType.VendorList(currentGvl.currentVendorList))
    }
}
