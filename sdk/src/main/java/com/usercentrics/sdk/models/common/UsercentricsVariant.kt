/*
 * The consent frameworks the settings can run: GDPR, TCF or CCPA.
 */
package com.usercentrics.sdk.models.common

/**
 * The engines exchange the ordinal, so the order of the constants is part of the bridge format.
 */
enum class UsercentricsVariant {
    GDPR,
    TCF,
    CCPA,
}
