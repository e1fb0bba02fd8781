/*
 * Carries three button label strings, constructible only inside this module.
 */
package com.usercentrics.sdk.models.gdpr

class DefaultButtons internal constructor(
    val acceptAll: String,
    val denyAll: String,
    val save: String
)
