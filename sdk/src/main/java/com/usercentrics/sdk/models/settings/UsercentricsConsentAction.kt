/*
 * The triggers that a consent change is recorded with; a LegacyConsentHistoryEntry keeps the
 * constant, while the backend receives only its text.
 */
package com.usercentrics.sdk.models.settings

/**
 * What triggered a consent change. [text] is the value sent to the backend with each saved consent.
 */
enum class UsercentricsConsentAction(val text: String) {
    ACCEPT_ALL_SERVICES("onAcceptAllServices"),
    DENY_ALL_SERVICES("onDenyAllServices"),
    UPDATE_SERVICES("onUpdateServices"),
    ESSENTIAL_CHANGE("onEssentialChange"),
    INITIAL_PAGE_LOAD("onInitialPageLoad"),
    NON_EU_REGION("onNonEURegion"),
    TCF_STRING_CHANGE("onTcfStringChange"),
    RESET("onReset"),
}
