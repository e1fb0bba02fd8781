/*
 * Whether a consent was given explicitly or implicitly.
 */
package com.usercentrics.sdk.models.settings

/**
 * [text] is the value sent to the backend with each saved consent.
 */
enum class UsercentricsConsentType(val text: String) {
    EXPLICIT("explicit"),
    IMPLICIT("implicit"),
}
