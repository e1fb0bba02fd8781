package com.usercentrics.sdk

import com.usercentrics.sdk.errors.UsercentricsError
import com.usercentrics.sdk.v2.banner.model.PredefinedUIViewData

/**
 * What the predefined UI asks of the SDK while it is shown.
 */
interface PredefinedUIViewHandlers {
    /**
     * Reloads the settings in [selectedLanguage] and hands back the view data built from them.
     */
    fun updateLanguage(
        selectedLanguage: String,
        onSuccess: (PredefinedUIViewData) -> Unit,
        onFailure: (UsercentricsError) -> Unit
    )
}
