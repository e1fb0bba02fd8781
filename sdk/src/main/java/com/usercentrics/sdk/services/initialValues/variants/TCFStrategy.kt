/*
 * Declares the two decisions of a TCF variant: whether to accept everything implicitly on init,
 * and which initial view to show.
 */
package com.usercentrics.sdk.services.initialValues.variants

import com.usercentrics.sdk.models.common.InitialView

interface TCFStrategy {
    fun shouldAcceptAllImplicitlyOnInit(gdprAppliesOnTCF: Boolean): Boolean

    fun getInitialView(tcfInitialViewOptions: TCFInitialViewOptions): InitialView
}
