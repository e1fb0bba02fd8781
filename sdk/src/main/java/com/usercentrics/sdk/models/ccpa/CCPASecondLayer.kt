/*
 * Wraps the second-layer tabs, reusing the tab type from the gdpr models.
 */
package com.usercentrics.sdk.models.ccpa

import com.usercentrics.sdk.models.gdpr.DefaultTabs

class CCPASecondLayer(
    val tabs: DefaultTabs
)
