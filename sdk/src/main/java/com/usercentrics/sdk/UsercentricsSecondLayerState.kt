/*
 * Holds a second-layer snapshot: the decision for each service, the CCPA opt-out toggle and the
 * active tab, where the last two may be null.
 */
package com.usercentrics.sdk

data class UsercentricsSecondLayerState(
    val serviceDecisions: List<UsercentricsServiceDecision>,
    val ccpaOptOutToggleValue: Boolean?,
    val activeTabIndex: Int?
)
