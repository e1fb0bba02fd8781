/*
 * Implementations hand out a shared PredefinedUIToggleGroup, and callers bind their toggles to it
 * instead of holding the state themselves.
 */
package com.usercentrics.sdk.ui.toggle

import com.usercentrics.sdk.models.settings.PredefinedUIToggleSettings

/**
 * Hands out the group of a toggle id, linked to its parent and dependents.
 */
internal interface PredefinedUIToggleMediator {
    fun getGroup(settings: PredefinedUIToggleSettings): PredefinedUIToggleGroup
}
