/*
 * Pairs the mapped predefined-UI view settings with the controller id they were built for.
 */
package com.usercentrics.sdk.v2.banner.model

import com.usercentrics.sdk.models.settings.PredefinedUIViewSettings

class PredefinedUIViewData(
    val settings: PredefinedUIViewSettings,
    val controllerId: String
)
