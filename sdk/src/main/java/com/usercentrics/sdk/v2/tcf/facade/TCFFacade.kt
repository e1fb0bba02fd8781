/*
 * Read access to TCF state; GVL calls getLoadedVendorList, which may return null.
 */
package com.usercentrics.sdk.v2.tcf.facade

import com.usercentrics.tcf.core.model.gvl.VendorList

/**
 * The SDK side of the TCF: the vendor list it loaded and the current TC string.
 */
interface TCFFacade {
    fun getLoadedVendorList(): VendorList?

    fun getTCString(): String
}
