/*
 * Lists four ways a predefined UI session can end, with NO_INTERACTION last at ordinal 3.
 */
package com.usercentrics.sdk.ui

/**
 * Parallels the order of the banner's user interaction enum: engines read the ordinal.
 */
enum class PredefinedUIInteraction {
    ACCEPT_ALL,
    DENY_ALL,
    GRANULAR,
    NO_INTERACTION,
}
