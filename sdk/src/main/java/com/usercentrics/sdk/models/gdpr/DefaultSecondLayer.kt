/*
 * Wraps a single DefaultTabs value; only this module can construct it.
 */
package com.usercentrics.sdk.models.gdpr

class DefaultSecondLayer internal constructor(
    val tabs: DefaultTabs
)
