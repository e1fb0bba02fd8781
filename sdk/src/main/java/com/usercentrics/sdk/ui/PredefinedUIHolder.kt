/*
 * Groups the view data, consent manager and view handlers that a predefined UI works with into one
 * immutable value.
 */
package com.usercentrics.sdk.ui

import com.usercentrics.sdk.PredefinedUIViewHandlers
import com.usercentrics.sdk.predefinedUI.PredefinedUIConsentManager
import com.usercentrics.sdk.v2.banner.model.PredefinedUIViewData

internal data class PredefinedUIHolder(
    val data: PredefinedUIViewData,
    val consentManager: PredefinedUIConsentManager,
    val viewHandlers: PredefinedUIViewHandlers
)
