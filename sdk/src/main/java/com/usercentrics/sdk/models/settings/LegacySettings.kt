/*
 * Bundles the controller id, id and version with three nullable UI settings blocks: a default one,
 * a CCPA one and a TCF one.
 */
package com.usercentrics.sdk.models.settings

import com.usercentrics.sdk.models.ccpa.CCPAUISettings
import com.usercentrics.sdk.models.gdpr.DefaultUISettings
import com.usercentrics.sdk.models.tcf.TCFUISettings

class LegacySettings constructor(
    val controllerId: String,
    val id: String,
    val ui: DefaultUISettings?,
    val ccpaui: CCPAUISettings?,
    val tcfui: TCFUISettings?,
    val version: String
)
