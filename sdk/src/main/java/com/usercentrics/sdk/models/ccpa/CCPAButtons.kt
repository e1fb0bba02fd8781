/*
 * Holds two read-only strings for the save and opt-out notice buttons.
 */
package com.usercentrics.sdk.models.ccpa

class CCPAButtons(
    val save: String,
    val optOutNotice: String
)
