/*
 * Supplies the cookie dialog's texts, its dismiss action and an asynchronous load that reports
 * disclosures or failure through callbacks.
 */
package com.usercentrics.sdk.ui.components.cookie

import com.usercentrics.sdk.models.settings.PredefinedUIDeviceStorageContent

internal interface UCCookiesViewModel {
    val titleDetailed: String
    val loading: String
    val error: String
    val tryAgain: String
    fun onDismiss()
    fun loadInformation(
        onSuccess: (List<PredefinedUIDeviceStorageContent>) -> Unit,
        onError: () -> Unit
    )
}
