package com.usercentrics.sdk.models.settings

/**
 * buttons holds the rows of footer buttons, top to bottom.
 */
class PredefinedUIFooterSettings(
    val poweredBy: PredefinedUIFooterEntry?,
    val optOutToggle: PredefinedUIFooterEntry?,
    val optOutToggleInitialValue: Boolean,
    val buttons: List<List<PredefinedUIFooterButton>>
)
