/*
 * Maps consent actions between the public UsercentricsConsentAction and the serializable copy kept
 * in storage, one constant to one constant in both directions.
 */
package com.usercentrics.sdk.services.deviceStorage.models

import com.usercentrics.sdk.models.settings.UsercentricsConsentAction
import kotlinx.serialization.Serializable

/**
 * Storage twin of UsercentricsConsentAction, so the stored names stay fixed if that enum changes.
 */
@Serializable
internal enum class StorageConsentAction {
    /**
     * kotlinx.serialization stores these by constant name, so renaming or removing one makes
     * previously stored records fail to decode.
     */
    ACCEPT_ALL_SERVICES,
    DENY_ALL_SERVICES,
    UPDATE_SERVICES,
    ESSENTIAL_CHANGE,
    INITIAL_PAGE_LOAD,
    NON_EU_REGION,
    TCF_STRING_CHANGE,
    RESET;

    /**
     * An exhaustive when with no else, so a new constant here fails to compile until it is mapped.
     */
    fun toConsentAction(): UsercentricsConsentAction = when (this) {
        ACCEPT_ALL_SERVICES -> UsercentricsConsentAction.ACCEPT_ALL_SERVICES
        DENY_ALL_SERVICES -> UsercentricsConsentAction.DENY_ALL_SERVICES
        UPDATE_SERVICES -> UsercentricsConsentAction.UPDATE_SERVICES
        ESSENTIAL_CHANGE -> UsercentricsConsentAction.ESSENTIAL_CHANGE
        INITIAL_PAGE_LOAD -> UsercentricsConsentAction.INITIAL_PAGE_LOAD
        NON_EU_REGION -> UsercentricsConsentAction.NON_EU_REGION
        TCF_STRING_CHANGE -> UsercentricsConsentAction.TCF_STRING_CHANGE
        RESET -> UsercentricsConsentAction.RESET
    }

    companion object {
        /**
         * Likewise, a constant added to UsercentricsConsentAction breaks compilation here until it
         * gets a storage twin.
         */
        fun fromConsentAction(action: UsercentricsConsentAction): StorageConsentAction = when (action) {
            UsercentricsConsentAction.ACCEPT_ALL_SERVICES -> ACCEPT_ALL_SERVICES
            UsercentricsConsentAction.DENY_ALL_SERVICES -> DENY_ALL_SERVICES
            UsercentricsConsentAction.UPDATE_SERVICES -> UPDATE_SERVICES
            UsercentricsConsentAction.ESSENTIAL_CHANGE -> ESSENTIAL_CHANGE
            UsercentricsConsentAction.INITIAL_PAGE_LOAD -> INITIAL_PAGE_LOAD
            UsercentricsConsentAction.NON_EU_REGION -> NON_EU_REGION
            UsercentricsConsentAction.TCF_STRING_CHANGE -> TCF_STRING_CHANGE
            UsercentricsConsentAction.RESET -> RESET
        }
    }
}
