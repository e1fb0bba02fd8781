package com.usercentrics.tcf.cmpApi.response

import com.usercentrics.tcf.cmpApi.CmpApiModel
import com.usercentrics.tcf.cmpApi.CmpStatus
import com.usercentrics.tcf.cmpApi.DisplayStatus
import com.usercentrics.tcf.core.StringOrNumber
import com.usercentrics.tcf.core.TCModel

/**
 * Representation of Ping.
 */
class Ping : Response() {
    /**
     * Always true
     */
    var cmpLoaded = true
    /**
     * Statuses are read once, when the Ping is created; later changes in CmpApiModel do not update
     * it.
     */
    var cmpStatus: CmpStatus = CmpApiModel.cmpStatus.get()
    var displayStatus: DisplayStatus = CmpApiModel.displayStatus.get()

    /**
     * Local copy of API v2 version
     */
    var apiVersion = CmpApiModel.apiVersion

    /**
     * The currently applied Global Vendor List version or 0 if no signal has been received
     */
    var gvlVersion = 0

    /**
     * gvlVersion stays 0 when there is no TCModel or no vendorListVersion. A String version must
     * be numeric ("45" gives 45) because toInt throws otherwise.
     */
    init {
        CmpApiModel.tcModel.get()?.run {
            vendorListVersion?.also { version ->
                gvlVersion += when (version) {
                    is StringOrNumber.Int -> version.value
                    is StringOrNumber.String -> version.value.toInt()
                }
            }
        }
    }
}
