/*
 * Holds two strings, categories and services, built only inside this module.
 */
package com.usercentrics.sdk.models.gdpr

class DefaultTabs internal constructor(
    val categories: String,
    val services: String
)
