/*
 * Possible command results: a response, a vendor list or a boolean, each of which may be null.
 */
package com.usercentrics.tcf.cmpApi.command

sealed class CommandRespType {
    class Response(val value: com.usercentrics.tcf.cmpApi.response.Response?) : CommandRespType()
    class VendorList(val value: com.usercentrics.tcf.core.model.gvl.VendorList?) : CommandRespType()
    class Boolean(val value: kotlin.Boolean?) : CommandRespType()
}
