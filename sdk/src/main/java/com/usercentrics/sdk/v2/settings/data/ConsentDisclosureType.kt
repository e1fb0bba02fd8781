/*
 * Ordinals are COOKIE 0, WEB 1 and APP 2, and appending a constant keeps them stable.
 */
package com.usercentrics.sdk.v2.settings.data

/**
 * The engines exchange the ordinal, so the order of the constants is part of the bridge format.
 */
enum class ConsentDisclosureType {
    COOKIE,
    WEB,
    APP
}
